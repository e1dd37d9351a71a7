/*
 * Reads the RecentlySentMedia string array of a JSON reply into a caller-supplied
 * ResponseGetRecentlySentMedia, along with its error and success flags, then passes it to the
 * callback lambda, while network errors only set the flags.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetRecentlySentMedia
import org.json.JSONObject
import timber.log.Timber

class RecentMediaCallback(private val response: ResponseGetRecentlySentMedia, private val callback: (response: ResponseGetRecentlySentMedia) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")

        // Strings are appended in array order after any already in the list, an empty array adds
        // nothing, and a missing key throws before the callback runs.
        val recentlySentMedia = responseJsonObject.getJSONArray("RecentlySentMedia")
        val recentlySentMediaLength = recentlySentMedia.length()
        for (i in 0 until recentlySentMediaLength) {
            val media = recentlySentMedia.getString(i)
            response.recentlySentMedia.add(media)
        }

        callback(response)
    }
}
