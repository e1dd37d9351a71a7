/*
 * Upload result with two flags plus errorDescription and filename, both defaulting to empty
 * strings.
 */
package com.drasario.kotlin.data.models

data class ResponseUploadPhotoMediaMessage(
    var success: Boolean = false,
    var error: Boolean = false,
    var errorDescription: String = "",
    var filename: String = "",
)
