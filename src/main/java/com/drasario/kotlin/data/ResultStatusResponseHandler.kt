/*
 * Fills only the error and success flags of the given ResponseUnfavouriteUser from the JSON reply,
 * or sets error true and success false when the request fails, and then passes the object to the
 * callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseUnfavouriteUser
import org.json.JSONObject
import timber.log.Timber

class ResultStatusResponseHandler(private val response : ResponseUnfavouriteUser,
                         private val callback : (response : ResponseUnfavouriteUser)->Unit,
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
            // The callback runs after both flags are read; a missing flag throws JSONException and
            // the callback is skipped.
            callback(response)
        }
    }
}
