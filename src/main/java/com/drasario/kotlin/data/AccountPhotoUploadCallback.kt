/*
 * Fills a caller-supplied ResponseAccountPhotoUploaded from an upload request's JSON reply or
 * network error, then passes that same object to the callback lambda; name only labels the error
 * log.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseAccountPhotoUploaded
import org.json.JSONObject
import timber.log.Timber

class AccountPhotoUploadCallback(
    private val response: ResponseAccountPhotoUploaded,
    private val callback: (ResponseAccountPhotoUploaded) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        // On failure only the two flags change; accountPhotoUploaded keeps whatever value the
        // object already had.
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.accountPhotoUploaded = responseJsonObject.getBoolean("AccountPhotoUploaded")

        callback(response)
    }
}
