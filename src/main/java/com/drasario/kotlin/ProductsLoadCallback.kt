/*
 * Handles the server's list of subscription product IDs. On success it replaces
 * SubscriptionsApplication.subscriptionProductIds and asks Play billing for the SKU details of
 * those IDs, which are answered by SkuDetailsLoadedListener. A failed reply leaves the stored IDs
 * unchanged, and the query is skipped while billingClient is null.
 */
package com.drasario.kotlin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.drasario.kotlin.data.models.ResponseGetSubscriptionProducts

object ProductsLoadCallback : (ResponseGetSubscriptionProducts) -> Unit {
    override fun invoke(result: ResponseGetSubscriptionProducts) {
        if (result.success) {
            SubscriptionsApplication.subscriptionProductIds = result.productIds.toCollection(ArrayList())
            val skuDetailsParams = (SkuDetailsParams.newBuilder()).setType(BillingClient.SkuType.SUBS).setSkusList(SubscriptionsApplication.subscriptionProductIds).build()
            SubscriptionsApplication.billingClient?.querySkuDetailsAsync(skuDetailsParams, SkuDetailsLoadedListener)
        }
    }
}
