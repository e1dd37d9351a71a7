/*
 * Reads two promotional flags, NearestGridUnlimited and TravelModeUnlimited, plus error and
 * success, from a JSON reply into a caller-supplied ResponseGetPromotionalFeatures and returns it
 * through the callback lambda.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetPromotionalFeatures
import org.json.JSONObject
import timber.log.Timber

class UnlimitedFlagsCallback(private val response: ResponseGetPromotionalFeatures, private val callback: (response: ResponseGetPromotionalFeatures) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false
        // Both flags are forced false on failure, so code that reads only them treats an
        // unreachable server as having neither feature unlimited.
        response.nearestGridUnlimited = false
        response.travelModeUnlimited = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.nearestGridUnlimited = responseJsonObject.getBoolean("NearestGridUnlimited")
        response.travelModeUnlimited = responseJsonObject.getBoolean("TravelModeUnlimited")

        callback(response)
    }
}
