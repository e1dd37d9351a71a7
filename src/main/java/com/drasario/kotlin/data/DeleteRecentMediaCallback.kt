/*
 * Converts a delete-recently-sent-media reply into the caller's ResponseDeleteRecentlySentMedia
 * and delivers it through callback. The response instance is filled in place and returned on both
 * the success and the failure path.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeleteRecentlySentMedia
import org.json.JSONObject
import timber.log.Timber

class DeleteRecentMediaCallback(
    private val response: ResponseDeleteRecentlySentMedia,
    private val callback: (ResponseDeleteRecentlySentMedia) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // On failure, didDeleteRecentSentMedia is left as it was.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // The JSON key DidDeleteRecentlySentMedia is stored in the field named
            // didDeleteRecentSentMedia. The two names differ, so keep them matched when renaming
            // either one.
            didDeleteRecentSentMedia = responseJSON.getBoolean("DidDeleteRecentlySentMedia")
        }
        callback(response)
    }
}
