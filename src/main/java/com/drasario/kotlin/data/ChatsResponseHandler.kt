/*
 * Parses a page of chat messages into the given ResponseGetChats and hands it to the callback.
 * Each element of the Chats array becomes a new Message2 appended to response.chats, so entries
 * already in that list stay in front. The callback runs once, through also, after the whole array
 * is read.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.Message2
import com.drasario.kotlin.data.models.ResponseGetChats
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class ChatsResponseHandler(private val response: ResponseGetChats,
                              private val callback : (response : ResponseGetChats)->Unit,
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

            var jsonChats : JSONArray = it.getJSONArray("Chats")

            // The range 0..length()-1 is empty when the array has no elements: length 0 gives
            // 0..-1, so no chat is added but the callback still fires.
            for (i in 0 .. jsonChats.length() - 1){
                var jsonChat : JSONObject = jsonChats.getJSONObject(i)
                var chat = Message2()
                chat.isRead = jsonChat.getBoolean("IsRead")
                chat.language = jsonChat.getString("Language")
                chat.photoFilename = jsonChat.getString("PhotoFilename")
                chat.type = jsonChat.getString("Type")
                chat.uid = jsonChat.getInt("Uid")
                chat.userFromId = jsonChat.getInt("UserFromId")
                chat.userToId = jsonChat.getInt("UserToId")
                chat.username = jsonChat.getString("Username")
                chat.value = jsonChat.getString("Value")

                chat.dtSentMs= jsonChat.getLong("DtSentMs")

                /*
                 * The local uid is only set when the response includes one.
                 */

                if(jsonChat.isNull("LocalUid") == false){
                    // isNull is true both for a JSON null and for an absent key, so getInt is only
                    // reached when a value is present. Otherwise localUid keeps whatever Message2
                    // starts with.
                    chat.localUid = jsonChat.getInt("LocalUid")
                }

                response.chats.add(chat)

            }

        }.also{
            callback(response)
        }
    }
}
