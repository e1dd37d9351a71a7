/*
 * Read-only result whose flags default to false and whose description and filename default to
 * empty.
 */
package com.drasario.kotlin.data.models

data class ResponseUploadAudioMediaMessage(
    val success: Boolean = false,
    val error: Boolean = false,
    val errorDescription: String = "",
    val filename: String = "",
)
