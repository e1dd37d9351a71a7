/*
 * Sends a photo carried in the conversation bundle under the "conversation_image" key. A missing
 * or non-Uri value does nothing. Otherwise a coroutine on the main dispatcher turns the Uri into a
 * string with saveBitmapFromUriOf. A string that is a valid URL is sent straight away as a PHOTO
 * message in the activity's current conversation, and any other string goes to the presenter as a
 * photo upload request instead.
 */
package com.drasario.kotlin.flow.conversation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.webkit.URLUtil

class HandleBundleImageAction(private var activity: ConversationActivity, private val bundle: Bundle) : () -> Unit {
    override fun invoke() = handleImage()

    private fun handleImage() {
        val imageUri = bundle.getParcelable<Parcelable>("conversation_image") as? Uri
        if (imageUri != null) {
            GlobalScope.launch(Dispatchers.Main) {
                val response: String = saveBitmapFromUriOf(activity, imageUri)
                if (URLUtil.isValidUrl(response)) {
                    val sendMessageRequest = SendMessageRequest(getConversationIdOf(activity), response,
                        ConversationModels.MessageType.PHOTO.value)
                    activity.getPresenter().sendMessage(sendMessageRequest)
                } else {
                    val uploadPhotoMediaRequest = UploadPhotoMediaRequest(response)
                    activity.getPresenter().uploadPhotoMedia(uploadPhotoMediaRequest)
                }
            }
        }
    }
}
