package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetVideoVerificationStatus
import org.json.JSONObject
import timber.log.Timber

class UserStatusCallback(
    private val response: ResponseGetVideoVerificationStatus,
    private val callback: (ResponseGetVideoVerificationStatus) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    /**
     * On failure uid, status and statusAdditionalInfo are not set and keep their previous values.
     */
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        // getInt truncates a fractional or numeric-string value; all five keys are required or
        // JSONException skips callback.
        response.uid = responseJsonObject.getInt("Uid")
        response.status = responseJsonObject.getInt("Status")
        response.statusAdditionalInfo = responseJsonObject.getString("StatusAdditionalInfo")

        callback(response)
    }
}
