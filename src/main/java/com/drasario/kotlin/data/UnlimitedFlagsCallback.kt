package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetPromotionalFeatures
import org.json.JSONObject

class UnlimitedFlagsCallback(private val response: ResponseGetPromotionalFeatures, private val callback: (response: ResponseGetPromotionalFeatures) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        n.a.a.b("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false
        // Both flags are forced off on failure, so a failed request never reports either feature
        // as unlimited.
        response.isNearestGridUnlimited = false
        response.isTravelModeUnlimited = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        // Server keys lack the "Is" prefix used by the model's property names.
        response.isNearestGridUnlimited = responseJsonObject.getBoolean("NearestGridUnlimited")
        response.isTravelModeUnlimited = responseJsonObject.getBoolean("TravelModeUnlimited")

        callback(response)
    }
}
