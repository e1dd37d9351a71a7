/*
 * Reports a user-block request's outcome by setting only error and success on a ResponseBlockUser,
 * read from the reply or forced to true and false after a network error, then passes it to
 * callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseBlockUser
import org.json.JSONObject
import timber.log.Timber

class SimpleStatusCallback(
    private val response: ResponseBlockUser,
    private val callback: (ResponseBlockUser) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        // No other keys are read, so extra fields in the reply are ignored.
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")

        callback(response)
    }
}
