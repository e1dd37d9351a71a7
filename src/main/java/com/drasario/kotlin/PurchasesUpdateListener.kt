package com.drasario.kotlin

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Purchase update listener that responds to user
 * actions while a purchase flow is open.
 */

object PurchasesUpdateListener : PurchasesUpdatedListener {
    /**
     * Each purchase in an OK update goes to handlePurchase for verification and acknowledgement.
     * An OK result with a null list takes the error branch, and a cancellation changes nothing.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // handle list of purchases
            for (purchase in purchases) {
                SubscriptionsApplication.handlePurchase(purchase)
            }
        } else if (result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // handle user cancellation
        } else {
            // handle other error codes
            val message = "BILLING DEBUG: Error unknown: ${result.responseCode}"
        }
    }
}
