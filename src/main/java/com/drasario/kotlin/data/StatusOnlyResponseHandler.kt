/*
 * Copies the Error and Success booleans of an unblock-user reply into the given
 * ResponseUnblockUser and hands that object to the callback once. When the request fails, error
 * becomes true and success false, and the error message is logged together with the endpoint.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseUnblockUser
import org.json.JSONObject
import timber.log.Timber

class StatusOnlyResponseHandler(private val response : ResponseUnblockUser,
                         private val callback : (response : ResponseUnblockUser)->Unit,
                         private val endpoint : String ) : JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            response.error  = it.getBoolean("Error")
            response.success  = it.getBoolean("Success")

        }.also{
            callback(response)
        }
    }
}
