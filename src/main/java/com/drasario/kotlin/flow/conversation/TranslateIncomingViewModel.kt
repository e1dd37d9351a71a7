package com.drasario.kotlin.flow.conversation

/**
 * Translation result for one message, keeping the original and translated text.
 */
data class TranslateIncomingViewModel(
        val success: Boolean,
        val messageUid: Int,
        val untranslatedMessage: String,
        val translatedMessage: String
)
