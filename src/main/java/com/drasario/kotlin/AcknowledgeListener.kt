/*
 * Receives the billing library's reply to an acknowledgement request and builds a debug text from
 * its response code and message.
 */
package com.drasario.kotlin

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

object AcknowledgeListener : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        val message = "BILLING DEBUG: purchase was acknowledged with result: ${result.responseCode}, ${result.debugMessage}"
    }
}
