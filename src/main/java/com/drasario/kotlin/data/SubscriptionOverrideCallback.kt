/*
 * Stores the SubscriptionOverride string from a subscription-override reply, alongside the error
 * and success flags, on the given ResponseGetSubscriptionOverrideAndroid, and passes it to
 * callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetSubscriptionOverrideAndroid
import org.json.JSONObject
import timber.log.Timber

class SubscriptionOverrideCallback(
    private val response: ResponseGetSubscriptionOverrideAndroid,
    private val callback: (ResponseGetSubscriptionOverrideAndroid) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        // A network error leaves subscriptionOverride at its previous value, so only the flags
        // show that this request failed.
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.subscriptionOverride = responseJsonObject.getString("SubscriptionOverride")

        callback(response)
    }
}
