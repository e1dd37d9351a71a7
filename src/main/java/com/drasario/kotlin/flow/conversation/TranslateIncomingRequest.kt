package com.drasario.kotlin.flow.conversation

/**
 * Asks to translate one received message from one language to another.
 */
data class TranslateIncomingRequest(
        val messageUid: Int,
        val languageFrom: String,
        val languageTo: String,
        val untranslatedMessage: String
)
