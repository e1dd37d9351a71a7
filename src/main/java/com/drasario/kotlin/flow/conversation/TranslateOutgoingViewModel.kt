/*
 * Result of an outgoing translation: a success flag plus the original and translated text.
 */
package com.drasario.kotlin.flow.conversation

data class TranslateOutgoingViewModel(val success: Boolean, val untranslatedMessage: String, val translatedMessage: String)
