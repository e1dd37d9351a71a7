/*
 * Reports the outcome of a report-user request. The reply's Error and Success booleans are copied
 * into the given ResponseReportUser, and a failed request sets error true and success false.
 * Either path ends by handing that same object to the callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseReportUser
import org.json.JSONObject
import timber.log.Timber

class SimpleStatusResponseHandler(private val response : ResponseReportUser,
                                  private val callback : (response : ResponseReportUser)->Unit,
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
