/*
 * Runs after the debounced pause signal and pauses globally only if no activity has resumed in the
 * meantime.
 */
package com.drasario.kotlin

import io.reactivex.functions.Consumer

object PauseObserver : Consumer<Int> {

    override fun accept(p0: Int?) {
        if (WapoApplication.resumedActivityCount == 0) {
            WapoApplication.globalOnPause()
        }
    }

}
