/*
 * Maps an account-initialisation reply into the given ResponseInitialiseAccount, setting error,
 * success, description, sudid and userId, or just the two flags on a network error, and then
 * invokes callback with that same instance.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseInitialiseAccount
import org.json.JSONObject
import timber.log.Timber

class AuthResultCallback(
    private val response: ResponseInitialiseAccount,
    private val callback: (ResponseInitialiseAccount) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        // The string and id fields stay as they were when the request fails, so readers of the
        // object should check error or success first.
        response.error = true
        response.success = false

        callback(response)

    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.errorDescription = responseJsonObject.getString("ErrorDescription")
        response.sudid = responseJsonObject.getString("Sudid")
        response.userId = responseJsonObject.getInt("UserId")

        callback(response)

    }
}
