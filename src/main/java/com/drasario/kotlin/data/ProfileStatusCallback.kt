/*
 * Copies the error, success and profile-status fields of a JSON reply into a caller-supplied
 * ResponseGetProfileStatus and hands it to the callback lambda.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetProfileStatus
import org.json.JSONObject
import timber.log.Timber

class ProfileStatusCallback(private val response: ResponseGetProfileStatus, private val callback: (response: ResponseGetProfileStatus) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        // On network failure profileStatus keeps whatever value it had before, and only the two
        // flags mark the failure.
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.profileStatus = responseJsonObject.getString("ProfileStatus")

        callback(response)
    }
}
