package com.drasario.kotlin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.drasario.kotlin.data.models.SubscriptionProductsResponse

/**
 * The server id list replaces the old one before the Play query, because SkuDetailsLoadedListener
 * filters and orders results by subscriptionProductIds. On failure, the old ids stay.
 */
object ProductsLoadCallback : (SubscriptionProductsResponse) -> Unit {
    override fun invoke(result: SubscriptionProductsResponse) {
        if (result.success) {
            SubscriptionsApplication.subscriptionProductIds = result.productIdList.toCollection(ArrayList())
            val skuDetailsParams = (SkuDetailsParams.newBuilder()).setType(BillingClient.SkuType.SUBS).setSkusList(SubscriptionsApplication.subscriptionProductIds).build()
            SubscriptionsApplication.billingClient?.querySkuDetailsAsync(skuDetailsParams, SkuDetailsLoadedListener)
        }
    }
}
