/*
 * Puts the server's TimestampMs into the given ResponseGetTimestamp, or -1 when the request fails,
 * and hands the object to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetTimestamp
import org.json.JSONObject
import timber.log.Timber

class TimestampCallback(
    private val response: ResponseGetTimestamp,
    private val callback: (ResponseGetTimestamp) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        // No error flag is set here, so callers can detect failure only by this -1 value.
        response.timestampMs = -1L

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.timestampMs = responseJsonObject.getLong("TimestampMs")

        callback(response)
    }
}
