/*
 * Holds tagline text with the source and target languages.
 */
package com.drasario.kotlin.flow.profile

data class TranslateTaglineRequest(val languageFrom: String,
                                   val languageTo: String,
                                   val untranslatedMessage: String)
