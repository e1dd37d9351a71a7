/*
 * Copies the result of a do-not-disturb activation request onto the supplied
 * ResponseActivateDoNotDisturb and reports it through callback; network failures set only error to
 * true and success to false.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseActivateDoNotDisturb
import org.json.JSONObject
import timber.log.Timber

class DoNotDisturbActivateCallback(
    private val response: ResponseActivateDoNotDisturb,
    private val callback: (ResponseActivateDoNotDisturb) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        // Error and Success are read straight from the reply, so a reply carrying Error true still
        // reaches callback through this path, not through onError.
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.didActivateDoNotDisturb =
            responseJsonObject.getBoolean("DidActivateDoNotDisturb")

        callback(response)
    }
}
