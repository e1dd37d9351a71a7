/*
 * Copies a ban-status JSON reply into a caller-supplied ResponseGetIsBanned and returns it through
 * the callback lambda, while failures are logged and flagged instead. On success the parsed fields
 * also become a BannedModels.IsBanned, which is stored in AccountApplication.bannedState.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.data.models.ResponseGetIsBanned
import com.drasario.kotlin.flow.banned.BannedModels
import org.json.JSONObject
import timber.log.Timber

class BanStatusCallback(private val response: ResponseGetIsBanned, private val callback: (response: ResponseGetIsBanned) -> Unit, private val endpoint: String): JSONObjectRequestListener {
    /**
     * On failure only error and success change, and the other fields and bannedState keep their
     * prior values.
     */
    override fun onError(error: ANError) {
        Timber.e("Error response received from $endpoint  : ${error.localizedMessage}")

        response.error = true
        response.success = false

        callback(response)
    }

    override fun onResponse(responseJsonObject: JSONObject) {
        // Each get throws JSONException on a missing or mistyped key, so neither bannedState nor
        // the callback is reached unless all seven fields parse.
        response.error = responseJsonObject.getBoolean("Error")
        response.success = responseJsonObject.getBoolean("Success")
        response.durationMinutes = responseJsonObject.getInt("DurationMinutes")
        response.isBanned = responseJsonObject.getBoolean("IsBanned")
        response.reason = responseJsonObject.getString("Reason")
        response.remainingMinutes = responseJsonObject.getInt("RemainingMinutes")
        response.actionAllowed = responseJsonObject.getString("ActionAllowed")

        val bannedModel: BannedModels.IsBanned = BannedModels.IsBanned(response.isBanned, response.reason, response.durationMinutes, response.remainingMinutes, BannedModels.parseActionAllowed(response.actionAllowed))

        AccountApplication.bannedState = bannedModel

        callback(response)
    }
}
