/*
 * Parses a travel-search reply into the given ResponseGetTravelSearch, two status flags plus one
 * ResponseGetTravelSearchLocation per Locations element, or sets just the flags on a network
 * error, then passes it to callback.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetTravelSearch
import com.drasario.kotlin.data.models.ResponseGetTravelSearchLocation
import org.json.JSONObject
import timber.log.Timber

class LocationsCallback(
    private val response: ResponseGetTravelSearch,
    private val callback: (ResponseGetTravelSearch) -> Unit,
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

        // An empty Locations array adds nothing and callback still runs with the flags set.
        val locationsObject = responseJsonObject.getJSONArray("Locations")
        val length = locationsObject.length()
        for (i in 0 until length) {
            val discover = locationsObject.getJSONObject(i)
            val placename = discover.getString("PlaceName")
            val lat = discover.getDouble("Lat")
            val lon = discover.getDouble("Lon")
            val location = ResponseGetTravelSearchLocation(placename, lat, lon)
            // Appended in array order to the existing list, which is never cleared here, so a
            // reused response object keeps earlier entries.
            response.locations.add(location)
        }

        callback(response)
    }
}
