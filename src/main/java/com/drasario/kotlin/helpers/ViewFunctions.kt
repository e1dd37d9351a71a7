/*
 * Switch a view between shown, gone from layout, and hidden but still taking space.
 */
package com.drasario.kotlin.helpers

import android.view.View

fun visible(view: View) {
    view.visibility = View.VISIBLE
}

fun gone(view: View) {
    view.visibility = View.GONE
}

fun invisible(view: View) {
    view.visibility = View.INVISIBLE
}
