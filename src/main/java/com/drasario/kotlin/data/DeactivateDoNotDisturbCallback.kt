/*
 * Records the outcome of a do-not-disturb deactivation request on the supplied
 * ResponseDeactivateDoNotDisturb and returns it through callback, from both the reply path and the
 * error path.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeactivateDoNotDisturb
import org.json.JSONObject
import timber.log.Timber

class DeactivateDoNotDisturbCallback(
    private val response: ResponseDeactivateDoNotDisturb,
    private val callback: (ResponseDeactivateDoNotDisturb) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        // getBoolean accepts a JSON boolean or the strings "true"/"false" ignoring case; any other
        // value or a missing key throws JSONException before callback is reached.
        response.didDeactivateDoNotDisturb =
            responseJsonObject.getBoolean("DidDeactivateDoNotDisturb")

        callback(response)
    }
}
