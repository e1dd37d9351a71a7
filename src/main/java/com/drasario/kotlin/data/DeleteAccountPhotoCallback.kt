/*
 * Turns the outcome of a delete-account-photo request into a filled ResponseDeleteAccountPhoto and
 * passes it to callback. The caller owns the response object, which is mutated in place and
 * returned rather than copied.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeleteAccountPhoto
import org.json.JSONObject
import timber.log.Timber

class DeleteAccountPhotoCallback(
    private val response: ResponseDeleteAccountPhoto,
    private val callback: (ResponseDeleteAccountPhoto) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // didDeleteAccountPhoto is left untouched on failure, so it keeps whatever value the
            // response already held.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // All three keys must be present as booleans; a missing one throws before callback
            // runs.
            didDeleteAccountPhoto = responseJSON.getBoolean("DidDeleteAccountPhoto")
        }
        callback(response)
    }
}
