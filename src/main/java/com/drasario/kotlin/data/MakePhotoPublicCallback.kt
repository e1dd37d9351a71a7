/*
 * Records the outcome of a make-photo-public request in the caller's
 * ResponseMakeAccountPhotoPublic and passes it to callback. The failure path logs the request name
 * and marks the response as failed.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseMakeAccountPhotoPublic
import org.json.JSONObject
import timber.log.Timber

class MakePhotoPublicCallback(
    private val response: ResponseMakeAccountPhotoPublic,
    private val callback: (ResponseMakeAccountPhotoPublic) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // didMakeAccountPhotoPublic keeps its earlier value here; only error and success
            // change.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // DidMakeAccountPhotoPublic must be present and boolean, or getBoolean throws
            // JSONException before callback is invoked.
            didMakeAccountPhotoPublic = responseJSON.getBoolean("DidMakeAccountPhotoPublic")
        }
        callback(response)
    }
}
