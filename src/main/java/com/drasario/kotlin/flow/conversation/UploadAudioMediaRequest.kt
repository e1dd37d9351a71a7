/*
 * Holds the media path of an audio file to upload.
 */
package com.drasario.kotlin.flow.conversation

data class UploadAudioMediaRequest(
        val mediaPath: String
)
