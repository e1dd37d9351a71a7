package com.drasario.kotlin.helpers.progressdialog

import android.view.View

/**
 * An empty click listener that consumes clicks so they don't reach the overlay behind.
 */
internal object NoOpClickListener : View.OnClickListener {
    /**
     * Having a listener makes the view clickable, so taps stop here.
     */
    override fun onClick(v: View?) {
        // No-op
    }
}
