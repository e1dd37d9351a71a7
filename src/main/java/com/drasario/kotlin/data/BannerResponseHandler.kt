/*
 * Copies a single banner from the JSON reply into the given ResponseGetFrontalAds and returns it
 * through the callback. On error only the flags change, so uid, colour, URLs and duration keep
 * their earlier values.
 */
package com.drasario.kotlin.data

import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.error.ANError
import com.drasario.kotlin.data.models.ResponseGetFrontalAds
import org.json.JSONObject
import timber.log.Timber

class BannerResponseHandler(private val response : ResponseGetFrontalAds,
                                  private val callback : (response: ResponseGetFrontalAds)->Unit,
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
            // getInt accepts a numeric string or a double, truncating 5.9 to 5. A missing key
            // throws JSONException, so the callback never runs.
            response.uid  = it.getInt("Uid")
            response.backgroundColor  = it.getString("BackgroundColor")
            response.destinationUrl  = it.getString("DestinationUrl")
            response.imageUrl  = it.getString("ImageUrl")
            response.duration  = it.getInt("Duration")



            callback(response)
        }
    }
}
