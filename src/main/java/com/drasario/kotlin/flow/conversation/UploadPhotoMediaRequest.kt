/*
 * Holds the media path of a photo to upload.
 */
package com.drasario.kotlin.flow.conversation

data class UploadPhotoMediaRequest(
        val mediaPath: String
)
