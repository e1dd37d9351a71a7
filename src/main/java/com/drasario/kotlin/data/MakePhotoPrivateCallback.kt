/*
 * Maps the reply of a make-photo-private request onto the caller's ResponseMakeAccountPhotoPrivate
 * and delivers it through callback. The response object is mutated and returned, not copied.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseMakeAccountPhotoPrivate
import org.json.JSONObject
import timber.log.Timber

class MakePhotoPrivateCallback(
    private val response: ResponseMakeAccountPhotoPrivate,
    private val callback: (ResponseMakeAccountPhotoPrivate) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            // didMakeAccountPhotoPrivate is not cleared on failure, so it can still hold a value
            // from earlier use of this object.
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // The flag is read after error and success. If it is missing, those two fields are
            // already overwritten when the exception skips callback.
            didMakeAccountPhotoPrivate = responseJSON.getBoolean("DidMakeAccountPhotoPrivate")
        }
        callback(response)
    }
}
