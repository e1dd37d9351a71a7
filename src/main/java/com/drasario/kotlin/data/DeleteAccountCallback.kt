/*
 * Translates an account-deletion reply or network error into flags on the caller's
 * ResponseDeleteAccount and hands it to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseDeleteAccount
import org.json.JSONObject
import timber.log.Timber

class DeleteAccountCallback(
    private val response: ResponseDeleteAccount,
    private val callback: (ResponseDeleteAccount) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        // A failed request leaves didDeleteAccount untouched, so its value after an error is
        // whatever the object held before this request.
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.didDeleteAccount = responseJsonObject.getBoolean("DidDeleteAccount")

        callback(response)
    }
}
