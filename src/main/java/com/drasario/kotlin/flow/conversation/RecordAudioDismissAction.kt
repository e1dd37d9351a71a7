/*
 * Wraps the activity's dismissAudio call as a no-argument function value.
 */
package com.drasario.kotlin.flow.conversation

class RecordAudioDismissAction(val activity: ConversationActivity) : () -> Unit {
    override fun invoke() = dismissAudio2()

    private fun dismissAudio2() {
        activity.dismissAudio()
    }
}
