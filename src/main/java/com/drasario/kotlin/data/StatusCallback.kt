/*
 * Sets error and success on a ResponseAddSubscriptionAndroid from an Android subscription
 * request's reply, or to true and false on a network error, and hands the object to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseAddSubscriptionAndroid
import org.json.JSONObject
import timber.log.Timber

class StatusCallback(
    private val response: ResponseAddSubscriptionAndroid,
    private val callback: (ResponseAddSubscriptionAndroid) -> Unit,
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

        callback(response)
    }
}
