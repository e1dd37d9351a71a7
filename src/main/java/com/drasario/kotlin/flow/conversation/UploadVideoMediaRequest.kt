/*
 * Holds the media path of a video to upload.
 */
package com.drasario.kotlin.flow.conversation

data class UploadVideoMediaRequest(
        val mediaPath: String
)
