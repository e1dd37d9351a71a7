/*
 * Fills the user object inside a caller-supplied ResponseGetProfile from the User object of a JSON
 * reply and then invokes the callback lambda. The Uid is read first and decides the path: a
 * positive uid leads to copying every profile field and the Photos array, while any other uid
 * turns the reply into a failure. Network errors are logged and flagged the same way as a bad uid,
 * without touching the user.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetProfile
import com.drasario.kotlin.data.models.ResponseGetProfileUserPhoto
import org.json.JSONObject
import timber.log.Timber

class UserProfileCallback(private val response: ResponseGetProfile, private val callback: (profileResponse: ResponseGetProfile) -> Unit, private val endpoint: String): JSONObjectRequestListener{
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")

        val user = responseJsonObject.getJSONObject("User")

        // response.user must already be non-null when the reply arrives, since the !! throws
        // NullPointerException otherwise, before the callback runs.
        response.user!!.uid = user.getInt("Uid")

        // A uid of zero or less is treated as a failed lookup
        if(response.user!!.uid > 0) {
            response.user!!.username = user.getString("Username")
            response.user!!.tagline = user.getString("TagLine")
            response.user!!.instagram = user.getString("Instagram")
            response.user!!.twitter = user.getString("Twitter")
            response.user!!.language = user.getString("Language")
            response.user!!.age = user.getInt("Age")
            response.user!!.height = user.getInt("Height")
            response.user!!.weight = user.getInt("Weight")
            response.user!!.role = user.getInt("Role")
            response.user!!.distance = user.getDouble("Distance")
            response.user!!.isFavourite = user.getBoolean("IsFavourite")
            response.user!!.isBlocked = user.getBoolean("IsBlocked")
            response.user!!.isOnline = user.getBoolean("IsOnline")
            response.user!!.lastSeenOnline = user.getString("LastSeenOnline")
            response.user!!.isTravelling = user.getBoolean("IsTravelling")
            response.user!!.trustAge = user.getInt("TrustAge")
            response.user!!.trustIsAuthLinked = user.getBoolean("TrustIsAuthLinked")
            response.user!!.trustVerifiedPhotosCount = user.getInt("TrustVerifiedPhotosCount")
            response.user!!.trustRealLocation = user.getString("TrustRealLocation")
            response.user!!.photoMainFilename = user.getString("PhotoMainFilename")
            response.user!!.trustAccountType = user.getInt("TrustAccountType")

            val photos = user.getJSONArray("Photos")
            val photosLength = photos.length()
            // Each photo becomes a ResponseGetProfileUserPhoto of filename and verified flag,
            // appended after any photos already in the list.
            for (f in 0 until photosLength) {
                val photo = photos.getJSONObject(f)
                response.user!!.photos.add(ResponseGetProfileUserPhoto(photo.getString("Filename"), photo.getBoolean("IsVerified")))
            }

            callback(response)
        } else {
            // These overwrite the server's own flags, so a reply with Success true but Uid 0
            // reaches the callback as error true and success false, with only uid updated on the
            // user.
            response.error = true
            response.success = false
            callback(response)
        }
    }
}
