/*
 * Reads only the Error and Success flags of a reply into a ResponseFavouriteUser and passes it to
 * callback. This is the same flow as the other status-only listeners, bound to this response type.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseFavouriteUser
import org.json.JSONObject
import timber.log.Timber

class ErrorSuccessCallback(
    private val response: ResponseFavouriteUser,
    private val callback: (ResponseFavouriteUser) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            // No other field of ResponseFavouriteUser is written on either path.
            error = true
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            // Both keys are required; an absent or non-boolean value throws and callback does not
            // run.
            success = responseJSON.getBoolean("Success")
        }
        callback(response)
    }
}
