/*
 * Sends a video carried in the conversation bundle under the "conversation_video" key. A missing
 * or non-Uri value does nothing. Otherwise a coroutine on the main dispatcher passes the Uri to
 * copyVideoToCacheOf. If the returned string is a valid URL, it is sent directly as a VIDEO
 * message to the activity's current conversation; any other result is handed to the presenter as a
 * video upload request.
 */
package com.drasario.kotlin.flow.conversation

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.webkit.URLUtil

class HandleBundleVideoAction(private var activity: ConversationActivity, private val bundle: Bundle) : () -> Unit {

    override fun invoke() = handleVideo()

    private fun handleVideo() {
        val videoUri = bundle.getParcelable<Parcelable>("conversation_video") as? Uri
        if (videoUri != null) {
            GlobalScope.launch(Dispatchers.Main) {
                val response: String = copyVideoToCacheOf(activity, videoUri)
                if (URLUtil.isValidUrl(response)) {
                    val sendMessageRequest = SendMessageRequest(getConversationIdOf(activity), response,
                        ConversationModels.MessageType.VIDEO.value)
                    activity.getPresenter().sendMessage(sendMessageRequest)
                } else {
                    val uploadVideoMediaRequest = UploadVideoMediaRequest(response)
                    activity.getPresenter().uploadVideoMedia(uploadVideoMediaRequest)
                }
            }
        }
    }
}
