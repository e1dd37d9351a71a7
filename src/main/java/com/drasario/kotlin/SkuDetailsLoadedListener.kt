/*
 * Rebuilds SubscriptionsApplication.subscriptionProducts from the SKU details query started by
 * ProductsLoadCallback. Entries follow the order of subscriptionProductIds rather than skuList,
 * and IDs whose names give no duration are dropped. A failed query or a null list leaves the
 * existing products untouched.
 */
package com.drasario.kotlin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

object SkuDetailsLoadedListener : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(result: BillingResult, skuList: MutableList<SkuDetails>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && skuList != null) {
            // The query was successful, and skuList is non-null.
            SubscriptionsApplication.subscriptionProducts.clear()

            SubscriptionsApplication.subscriptionProductIds.forEach { productId ->
                if (SubscriptionsApplication.parseDuration(productId) != null) {
                    val duration = SubscriptionsApplication.parseDuration(productId)
                    // This is null when Play returned no details for this ID. The entry is still
                    // kept, and the price formatters return an empty string for it.
                    val productDetails = skuList.firstOrNull { it.sku == productId }
                    SubscriptionsApplication.subscriptionProducts.add(SubscriptionsApplication.SubscriptionProduct(productId,duration!!,productDetails))
                }
            }
        }
    }
}
