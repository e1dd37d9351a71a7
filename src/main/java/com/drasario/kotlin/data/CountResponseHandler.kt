/*
 * Converts the reply of a faces-in-profile count request into the given
 * ResponseGetFacesInProfileCount and hands it to the callback. On failure count is not touched,
 * and only the flags show that it was not set by this request.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseGetFacesInProfileCount
import org.json.JSONObject
import timber.log.Timber

class CountResponseHandler(private val response : ResponseGetFacesInProfileCount,
                                  private val callback : (response : ResponseGetFacesInProfileCount)->Unit,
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
            // getInt accepts a whole-number double or a numeric string, and truncates 3.7 to 3.
            response.count  = it.getInt("Count")
        }.also{
            callback(response)
        }
    }
}
