/*
 * Turns a recently-sent-media reply into the given ResponseGetRecentlySentMedia, setting the two
 * flags and appending each string of the RecentlySentMedia array, or only the flags after a
 * network error, and then calls callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetRecentlySentMedia
import org.json.JSONObject
import timber.log.Timber

class RecentlySentMediaCallback(
    private val response: ResponseGetRecentlySentMedia,
    private val callback: (ResponseGetRecentlySentMedia) -> Unit,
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

        val recentlySentMedia = responseJsonObject.getJSONArray("RecentlySentMedia")
        val length = recentlySentMedia.length()
        // Items keep the server's order; an array of three strings adds three entries, an empty
        // array adds none, and existing entries are kept since the list is not cleared.
        for (i in 0 until length) {
            val discover = recentlySentMedia.getString(i)
            response.recentlySentMedia.add(discover)
        }

        callback(response)
    }
}
