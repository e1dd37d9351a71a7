/*
 * Parses an account-photos reply into the caller's ResponseGetAccountPhotos. It first sets the
 * status flags, then appends one photo entry per element of the Photos array, and finally hands
 * the filled object to callback. On failure, photos is left unchanged and only the flags are set.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetAccountPhotos
import com.drasario.kotlin.data.models.ResponseGetAccountPhotos_Photo
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

class GetPhotosCallback(
    private val response: ResponseGetAccountPhotos,
    private val callback: (ResponseGetAccountPhotos) -> Unit,
    private val requestName: String
): JSONObjectRequestListener {
    override fun onError(anError: ANError) {
        Timber.e("Error response received from $requestName  : ${anError.localizedMessage}")
        response.apply {
            error = true
            success = false
        }
        callback(response)
    }

    override fun onResponse(responseJSON: JSONObject) {
        response.apply {
            error = responseJSON.getBoolean("Error")
            success = responseJSON.getBoolean("Success")

            // Photos must be present as an array; a missing key or JSON null throws before any
            // photo is added.
            val photos: JSONArray = responseJSON.getJSONArray("Photos")

            // Entries are appended in array order, so anything already in photos stays in front.
            // For example, an empty array adds nothing, and a three-element array adds three
            // entries after any existing ones.
            for(i in 0 until photos.length()) with(photos.getJSONObject(i)) {
                // Inside with, the receiver is the photo JSONObject, so this qualified reference
                // names the callback's response. It is the same object as the apply receiver.
                this@GetPhotosCallback.response.photos.add(
                    ResponseGetAccountPhotos_Photo().apply {
                        // Every field is required; a missing key or a wrong type throws
                        // JSONException, and photos read before the failure stay in the list.
                        filename = getString("Filename")
                        number = getInt("Number")
                        ratingStatus = getString("RatingStatus")
                        isVerified = getBoolean("IsVerified")
                    }
                )
            }
        }
        callback(response)
    }
}
