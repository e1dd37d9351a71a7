/*
 * Fills the caller's ResponseDeleteMessages from a delete-messages reply and returns it through
 * callback. The error path logs the failure with requestName and marks the response as failed.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeleteMessages
import org.json.JSONObject
import timber.log.Timber

class DeleteMessagesCallback(
    private val response: ResponseDeleteMessages,
    private val callback: (ResponseDeleteMessages) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // didDeleteMessages keeps its prior value on failure; only error and success describe
            // the outcome.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // getBoolean also accepts the strings "true" or "false". Any other value, or a missing
            // key, throws JSONException, and callback is not called.
            didDeleteMessages = responseJSON.getBoolean("DidDeleteMessages")
        }
        callback(response)
    }
}
