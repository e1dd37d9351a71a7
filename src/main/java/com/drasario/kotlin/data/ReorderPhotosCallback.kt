/*
 * Reads a reorder-photos reply into the caller's ResponseReorderAccountPhotos and hands it to
 * callback. Both paths set didReorderAccountPhotos, so callers get a defined flag either way.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseReorderAccountPhotos
import org.json.JSONObject
import timber.log.Timber

class ReorderPhotosCallback(
    private val response: ResponseReorderAccountPhotos,
    private val callback: (ResponseReorderAccountPhotos) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            success = false
            // Unlike the sibling listeners, the failure path also clears the operation flag. A
            // reused response therefore cannot show an old true after a failed request.
            didReorderAccountPhotos = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")
            // A missing or non-boolean DidReorderAccountPhotos throws after error and success were
            // set, and callback is then not called.
            didReorderAccountPhotos = responseJSON.getBoolean("DidReorderAccountPhotos")
        }
        callback(response)
    }
}
