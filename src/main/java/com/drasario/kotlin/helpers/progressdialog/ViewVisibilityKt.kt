/*
 * Shows or hides a view, optionally by fading its alpha; the callback runs only at the end of an
 * animated change, and hiding sets GONE only after the fade finishes.
 */
package com.drasario.kotlin.helpers.progressdialog

import android.view.View
import androidx.core.view.ViewCompat

fun View.setVisible(visible: Boolean, animate: Boolean = false, callback: (() -> Unit)? = null) {
    if (animate) {
        if (visible) {
            // Starting fully transparent lets the fade-in run from zero; the nested call reuses
            // this function without animation to make the view visible first.
            alpha = 0f
            setVisible(true)
        }

        ViewCompat.animate(this).alpha(if (visible) 1f else 0f).withEndAction {
            if (!visible) setVisible(false)
            callback?.invoke()
        }
    } else {
        setVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
