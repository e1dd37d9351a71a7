/*
 * Parses a new-messages JSON reply into a caller-supplied ResponseGetNewMessages, turning each
 * entry of the NewMessages array into a Message2, then passes the object to the callback lambda.
 * Network errors are logged and reported as error true and success false, with the other fields
 * left untouched.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.data.models.ResponseGetNewMessages
import org.json.JSONObject
import timber.log.Timber

class MessagesCallback(private val response: ResponseGetNewMessages, private val callback: (response: ResponseGetNewMessages) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.unreadMessagesCount = responseJsonObject.getInt("UnreadMessagesCount")
        response.dtNowMs = responseJsonObject.getLong("DtNowMs")

        // Messages are appended in array order, so any entries already in response.newMessages
        // stay ahead of them, and an empty array leaves the list unchanged.
        val newMessages = responseJsonObject.getJSONArray("NewMessages")
        val newMessagesLength: Int = newMessages.length()
        for (i in 0 until newMessagesLength) {
            val message: JSONObject = newMessages.getJSONObject(i)
            val messageToSave: Message2 = Message2()
            messageToSave.isRead = message.getBoolean("IsRead")
            messageToSave.language = message.getString("Language")
            messageToSave.photoFilename = message.getString("PhotoFilename")
            messageToSave.type = message.getString("Type")
            messageToSave.uid = message.getInt("Uid")
            messageToSave.userFromId = message.getInt("UserFromId")
            messageToSave.userToId = message.getInt("UserToId")
            messageToSave.username = message.getString("Username")
            messageToSave.value = message.getString("Value")
            messageToSave.dtSentMs = message.getLong("DtSentMs")

            // isNull is true for both an absent key and a JSON null, so in either case localUid
            // keeps the default Message2 gives it, and any other value must parse as an int.
            if (!message.isNull("LocalUid")) {
                messageToSave.localUid = message.getInt("LocalUid")
            }

            response.newMessages.add(messageToSave)
        }

        callback(response)
    }
}
