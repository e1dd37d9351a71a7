/*
 * Callback for language detection that asks the presenter to translate an incoming message into
 * languageTo. It skips "und", the BCP 47 code for an undetermined language, and text already in
 * the target language.
 */
package com.drasario.kotlin.flow.conversation

internal class TranslateMessageAction(
    private val languageTo: String,
    private val message: ConversationMessage,
    private val outer: ConversationItemListener
) : (String) -> Unit {
    override fun invoke(p1: String) = requestTranslation(p1)

    private fun requestTranslation(it: String) {
        if (it != "und" && languageTo != it) {
            val request = TranslateIncomingRequest(message.uid, it, languageTo,
                message.message.toString())
            outer.activity.getPresenter().translateIncomingMessage(request)
        }
    }
}
