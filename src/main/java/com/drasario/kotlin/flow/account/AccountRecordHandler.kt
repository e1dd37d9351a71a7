/*
 * Callback that AccountCreatedHandler hands to the subscription sync; invoke forwards the override
 * response to a private handler that does nothing with it.
 */
package com.drasario.kotlin.flow.account

import com.drasario.kotlin.data.models.ResponseGetSubscriptionOverrideAndroid

object AccountRecordHandler: (ResponseGetSubscriptionOverrideAndroid) -> Unit {

    override fun invoke(response: ResponseGetSubscriptionOverrideAndroid) {
        handleAccountRecord(response)
    }

    private fun handleAccountRecord(response: ResponseGetSubscriptionOverrideAndroid) {
        // The response needs no handling
    }
}
