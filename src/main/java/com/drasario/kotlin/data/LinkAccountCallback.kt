/*
 * Turns an account-linking reply into the caller's ResponseLinkAccount, including the server's
 * error text, and passes it to callback. Transport failures only flip the status flags.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseLinkAccount
import org.json.JSONObject
import timber.log.Timber

class LinkAccountCallback(
    private val response: ResponseLinkAccount,
    private val callback: (ResponseLinkAccount) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // errorDescription and didLinkAccount are not written on failure, so they hold their
            // earlier values.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // ErrorDescription must exist in every reply, even a successful one, or getString
            // throws and callback is skipped.
            errorDescription = responseJSON.getString("ErrorDescription")
            // Fields are assigned in order, so an exception here leaves the three earlier fields
            // already updated.
            didLinkAccount = responseJSON.getBoolean("DidLinkAccount")
        }
        callback(response)
    }
}
