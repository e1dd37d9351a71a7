/*
 * Maps the JSON reply of a delete-conversations request onto the caller's
 * ResponseDeleteConversations, then passes that same object to callback. On transport failure only
 * the two status flags are forced.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeleteConversations
import org.json.JSONObject
import timber.log.Timber

class DeleteConversationsCallback(
    private val response: ResponseDeleteConversations,
    private val callback: (ResponseDeleteConversations) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // didDeleteConversations is not reset here, so callers should check error or success
            // before trusting it.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // Read last, so a JSONException here happens after error and success were already
            // overwritten, and callback is then skipped.
            didDeleteConversations = responseJSON.getBoolean("DidDeleteConversations")
        }
        callback(response)
    }
}
