/*
 * Turns the JSON reply of an account-exists request into the given ResponseGetDoesAccountExist and
 * passes that same object to the callback. On a failed request only the two flags are set, so
 * accountExists keeps its prior value.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseGetDoesAccountExist
import org.json.JSONObject
import timber.log.Timber

class AccountExistsResponseHandler(private val response : ResponseGetDoesAccountExist,
                                                private val callback : (response: ResponseGetDoesAccountExist)->Unit,
                                                private val endpoint : String ) : JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            // getBoolean throws JSONException on a missing or non-boolean key, which ends the
            // block before the callback below runs.
            response.error  = it.getBoolean("Error")
            response.success  = it.getBoolean("Success")
            response.accountExists = it.getBoolean("AccountExists")
            callback(response)
        }
    }

}
