/*
 * Lets a plain no-argument callback serve as a MaterialDialog button listener; the dialog passed
 * in is ignored.
 */
package com.drasario.kotlin.flow.conversation

import com.afollestad.materialdialogs.MaterialDialog

class DialogCallbackListener(callbackName: String, private var callback: () -> Unit) : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = invokeCallback(p1)

    private fun invokeCallback(it: MaterialDialog) {
        callback.invoke()
    }
}
