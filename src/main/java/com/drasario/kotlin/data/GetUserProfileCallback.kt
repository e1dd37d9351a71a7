/*
 * Fills the caller's ResponseGetAccount from a get-profile reply and passes it to callback. The
 * reply always supplies Error, Success and Status. A nested User object is built only when present
 * and non-null. On failure, only error and success are set, and status and user keep their earlier
 * values.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetAccount
import com.drasario.kotlin.data.models.ResponseGetAccount_User
import org.json.JSONObject
import timber.log.Timber

class GetUserProfileCallback(
    private val response: ResponseGetAccount,
    private val callback: (ResponseGetAccount) -> Unit,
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
            // Status is read with getString, so a missing key throws before user is considered.
            status = responseJSON.getString("Status")

            // isNull is true both for an absent User key and for JSON null. In either case user is
            // not assigned and keeps whatever the response already held.
            if(!responseJSON.isNull("User")) with(responseJSON.getJSONObject("User")) {
                // A fresh ResponseGetAccount_User replaces any previous one instead of being
                // merged into it.
                user = ResponseGetAccount_User().apply {
                    age = getInt("Age")
                    height = getInt("Height")
                    weight = getInt("Weight")
                    // Optional text fields become "" when absent or null. For example, "Tagline":
                    // null yields tagline = "", so these fields are never null.
                    username = if (isNull("Username")) "" else getString("Username")
                    tagline = if (isNull("Tagline")) "" else  getString("Tagline")
                    instagram = if (isNull("Instagram")) "" else getString("Instagram")
                    twitter = if (isNull("Twitter")) "" else getString("Twitter")
                    // Numeric and boolean fields have no null fallback. A missing or null Role,
                    // Age, Height, Weight or flag throws JSONException, and user stays unset.
                    role = getInt("Role")
                    isTravelling = getBoolean("IsTravelling")
                    photoFilename = if (isNull("PhotoFilename")) "" else getString("PhotoFilename")
                    photoIsPrivate = getBoolean("PhotoIsPrivate")
                    showPersonalisedAds = getBoolean("ShowPersonalisedAds")
                    relationshipStatus = getInt("RelationshipStatus")
                    canShareLocationData = getBoolean("CanShareLocationData")
                }
            }
        }
        callback(response)
    }
}
