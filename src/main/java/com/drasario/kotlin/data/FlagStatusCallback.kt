/*
 * Fills a ResponseConfirmBanAgreement from the reply to a ban-agreement confirmation, or marks it
 * failed on a network error, and passes the instance on to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseConfirmBanAgreement
import org.json.JSONObject
import timber.log.Timber

class FlagStatusCallback(
    private val response: ResponseConfirmBanAgreement,
    private val callback: (ResponseConfirmBanAgreement) -> Unit,
    private val name: String
) : JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $name  : ${error.localizedMessage}")
        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        // Read last, after the two flags; a missing key throws here, after error and success have
        // already been overwritten, and callback is not reached.
        response.didConfirmBanAgreement = responseJsonObject.getBoolean("DidConfirmBanAgreement")

        callback(response)
    }
}
