/*
 * Once the billing client connects with an OK result, starts loading subscription product IDs from
 * the server. Any other setup result, and any later disconnect, does nothing.
 */
package com.drasario.kotlin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult : BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready, load the available products
            SubscriptionsApplication.loadProductsIdsFromServerAsync()
        }
    }
    override fun onBillingServiceDisconnected() {
    }
}
