/*
 * Read-only result that requires both flags and takes a nullable description, filename and both
 * photo URLs.
 */
package com.drasario.kotlin.data.models

data class ResponseUploadAccountPhotoMessage(
    val success: Boolean,
    val error: Boolean,
    val errorDescription: String?,
    val filename: String?,
    val photoUrl: String?,
    val fallbackPhotoUrl: String?,
)
