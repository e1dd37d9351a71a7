/*
 * Parses a login reply into the caller's ResponseLogInAccount and returns it through callback. A
 * successful body is expected to carry error text, a Sudid string and a numeric UserId alongside
 * the flags.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseLogInAccount
import org.json.JSONObject
import timber.log.Timber

class LoginCallback(
    private val response: ResponseLogInAccount,
    private val callback: (ResponseLogInAccount) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // On a failed request, sudid, userId and errorDescription are left as they were, so
            // callers must check success before using them.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            errorDescription = responseJSON.getString("ErrorDescription")
            // Each key here is mandatory; a missing one throws JSONException and callback does not
            // run.
            sudid = responseJSON.getString("Sudid")
            // getInt accepts a JSON number or a numeric string, and a fractional number is
            // truncated to an int.
            userId = responseJSON.getInt("UserId")
        }
        callback(response)
    }
}
