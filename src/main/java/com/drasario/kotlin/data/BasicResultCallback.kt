/*
 * Bridges a JSON network listener to a plain Kotlin callback for requests whose body carries only
 * Error and Success flags. Both paths mutate the response object the caller passed in and then
 * hand that same object to callback. requestName is used only in the error log.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetRecordFffaStat
import org.json.JSONObject
import timber.log.Timber

class BasicResultCallback(
    private val response: ResponseGetRecordFffaStat,
    private val callback: (ResponseGetRecordFffaStat) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            // A failed request always reports error=true and success=false. Any other fields the
            // response holds keep their earlier values.
            error = true
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            // getBoolean throws JSONException when a key is absent or not a boolean, and in that
            // case callback is never reached.
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
        }
        callback(response)
    }
}
