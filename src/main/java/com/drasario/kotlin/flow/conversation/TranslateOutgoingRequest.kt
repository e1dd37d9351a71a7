/*
 * Holds the source and target languages and the text for an outgoing translation.
 */
package com.drasario.kotlin.flow.conversation

data class TranslateOutgoingRequest(val languageFrom: String, val languageTo: String, val untranslatedMessage: String)
