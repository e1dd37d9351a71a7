/*
 * Turns the reply to a video verification status update into a
 * ResponseUpdateVideoVerificationRequest carrying the error, success and DidUpdateSuccessfully
 * flags, and delivers it through the callback lambda.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseUpdateVideoVerificationRequest
import org.json.JSONObject
import timber.log.Timber

class StatusUpdateCallback(private val response: ResponseUpdateVideoVerificationRequest, private val callback: (video: ResponseUpdateVideoVerificationRequest) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false
        // Clearing didUpdateSuccessfully here means a caller that reads only that flag sees a
        // network failure as an unsuccessful update.
        response.didUpdateSuccessfully = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.didUpdateSuccessfully = responseJsonObject.getBoolean("DidUpdateSuccessfully")

        callback(response)
    }
}
