/*
 * Reads a subscription-promo reply into the given ResponseGetSubscriptionProducts, copying the two
 * flags, PromoText and every string in ProductIDs, or only the flags on a network error, before
 * calling callback with it.
 */
package com.drasario.kotlin.data

import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.drasario.kotlin.data.models.ResponseGetSubscriptionProducts
import org.json.JSONObject
import timber.log.Timber

class PromoProductsCallback(
    private val response: ResponseGetSubscriptionProducts,
    private val callback: (ResponseGetSubscriptionProducts) -> Unit,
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
        response.promoText = responseJsonObject.getString("PromoText")

        // Ids are appended in array order after any already in productIds, so ["a","b"] adds two
        // entries to whatever the list held before.
        val productId = responseJsonObject.getJSONArray("ProductIDs")
        val length = productId.length()
        for (i in 0 until length) {
            val discover = productId.getString(i)
            response.productIds.add(discover)
        }

        callback(response)
    }
}
