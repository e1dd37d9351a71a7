/*
 * Maps the reply to a video verification submission onto the given
 * ResponseSubmitVideoVerificationRequest and passes it to the callback. The reply carries
 * didSubmitSuccessfully separately from success, but a failed request sets only error and success,
 * so didSubmitSuccessfully keeps its earlier value.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseSubmitVideoVerificationRequest
import org.json.JSONObject
import timber.log.Timber

class SubmitResponseHandler(private val response : ResponseSubmitVideoVerificationRequest,
                                  private val callback : (response : ResponseSubmitVideoVerificationRequest)->Unit,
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
                response.didSubmitSuccessfully  = it.getBoolean("DidSubmitSuccessfully")
            }.also{
                // The callback waits until all three flags are read; an absent key throws before
                // it runs.
                callback(response)
            }
    }
}
