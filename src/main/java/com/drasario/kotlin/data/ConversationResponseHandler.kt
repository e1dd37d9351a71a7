/*
 * Reads one conversation page into the given ResponseGetConversation and passes that object to the
 * callback. Besides the paging fields, it records the account type and turns each element of the
 * Conversation array into a Message2 that carries sender details such as travel, profile age and
 * photo verification. Messages are appended to response.conversation in array order, so anything
 * already in the list stays ahead of them. A failed request only flips the flags.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.data.models.ResponseGetConversation
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class ConversationResponseHandler(private val response: ResponseGetConversation,
                                    private val callback : (response : ResponseGetConversation)->Unit,
                                    private val endpoint : String) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            response.error = it.getBoolean("Error")
            response.success = it.getBoolean("Success")
            response.didReachEnd = it.getBoolean("DidReachEnd")
            response.dtNowMs = it.getLong("DtNowMs")
            response.accountType = it.getInt("AccountType")

            var jsonChats : JSONArray = it.getJSONArray("Conversation")

            // For an empty array the range is 0..-1 and the loop body never runs; no messages are
            // added, but the callback still fires.
            for (i in 0 .. jsonChats.length() - 1){
                var jsonChat : JSONObject = jsonChats.getJSONObject(i)
                var chat = Message2()
                chat.uid = jsonChat.getInt("Uid")
                chat.userFromId = jsonChat.getInt("UserFromId")
                chat.userToId = jsonChat.getInt("UserToId")
                chat.dtSentMs= jsonChat.getLong("DtSentMs")
                chat.photoFilename = jsonChat.getString("PhotoFilename")
                chat.isRead = jsonChat.getBoolean("IsRead")
                chat.language = jsonChat.getString("Language")
                chat.type = jsonChat.getString("Type")
                chat.userFromId = jsonChat.getInt("UserFromId")
                chat.userToId = jsonChat.getInt("UserToId")
                chat.username = jsonChat.getString("Username")
                chat.value = jsonChat.getString("Value")
                chat.isTravelling = jsonChat.getBoolean("IsTravelling")
                chat.profileAgeDays = jsonChat.getInt("ProfileAgeDays")
                chat.isPhotoVerified = jsonChat.getBoolean("IsPhotoVerified")

                /*
                 * The local uid is only set when the response includes one.
                 */

                if(jsonChat.isNull("LocalUid") == false){
                    // isNull covers both a JSON null and a missing LocalUid key, so only a real
                    // value reaches getInt.
                    chat.localUid = jsonChat.getInt("LocalUid")
                }

                response.conversation.add(chat)

            }

        }.also{
            // A JSONException thrown while reading any message stops parsing, so the callback is
            // not called and the messages added before it stay in the list.
            callback(response)
        }
    }
}
