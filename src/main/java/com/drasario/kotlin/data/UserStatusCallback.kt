/*
 * Loads a video-verification status reply into the given ResponseGetVideoVerificationStatus:
 * error, success, uid, status and its additional info. Both a network error and an unreadable
 * reply set error true and success false, and both paths end by passing the object to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetVideoVerificationStatus
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class UserStatusCallback(
    private val response: ResponseGetVideoVerificationStatus,
    private val callback: (ResponseGetVideoVerificationStatus) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        try {
            // All five values go into locals first and are copied only after every read succeeds,
            // so a bad reply never leaves the object half updated.
            val error = responseJsonObject.getBoolean("Error")
            val success = responseJsonObject.getBoolean("Success")
            // getInt truncates a fractional or numeric-string value; all five keys are required or
            // the reply is reported as an error.
            val uid = responseJsonObject.getInt("Uid")
            val status = responseJsonObject.getInt("Status")
            val statusAdditionalInfo = responseJsonObject.getString("StatusAdditionalInfo")
            response.error = error
            response.success = success
            response.uid = uid
            response.status = status
            response.statusAdditionalInfo = statusAdditionalInfo
        } catch (e: JSONException) {
            Timber.e("Unreadable response received from $name  : ${e.localizedMessage}")
            // Here uid, status and statusAdditionalInfo keep their earlier values; only the flags
            // mark the reply as unusable.
            response.error = true
            response.success = false
        }

        callback(response)
    }
}
