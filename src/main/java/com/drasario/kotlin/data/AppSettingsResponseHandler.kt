/*
 * Maps the reply of an app-settings update onto the given ResponseUpdateAppSettings and hands that
 * object to the callback. On failure all three flags are set, with didUpdateAppSettings false, so
 * callers can test that flag on its own.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseUpdateAppSettings
import org.json.JSONObject
import timber.log.Timber

class AppSettingsResponseHandler(private val response : ResponseUpdateAppSettings,
                                  private val callback : (response : ResponseUpdateAppSettings)->Unit,
                                  private val endpoint : String ) : JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from ${endpoint}  : ${error.localizedMessage}")
        response.error = true
        response.success = false
        response.didUpdateAppSettings = false
        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        responseJsonObject.let{
            response.error  = it.getBoolean("Error")
            response.success  = it.getBoolean("Success")
            response.didUpdateAppSettings  = it.getBoolean("DidUpdateAppSettings")
        }.also{
            // also runs only after the let block has set every field; if any getBoolean throws,
            // the callback is skipped.
            callback(response)
        }
    }
}
