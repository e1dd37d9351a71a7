/*
 * Reports a translation's outcome with both original and translated text.
 */
package com.drasario.kotlin.flow.profile

data class TranslateTaglineViewModel(val success: Boolean, val untranslatedMessage: String, val translatedMessage: String)
