/*
 * Photo upload outcome: success flag, filename and nullable error text.
 */
package com.drasario.kotlin.flow.conversation

data class UploadPhotoMediaViewModel(
        val success: Boolean,
        val filename: String,
        val errorDescription: String?
)
