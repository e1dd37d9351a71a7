/*
 * Carries translated text with success and error flags; the text is empty until assigned.
 */
package com.drasario.kotlin.data.models

data class ResponseTranslateText(
    var success: Boolean = false,
    var error: Boolean = false,
    var translatedText: String = ""
)
