/*
 * Asks SubscriptionsApplication to check the subscription on the server and sync it locally,
 * passing AccountRecordHandler as the callback for the response.
 */
package com.drasario.kotlin.flow.account

import com.drasario.kotlin.SubscriptionsApplication

object AccountCreatedHandler: (Boolean) -> Unit {
    private fun handleAccountCreated(created: Boolean) {
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally(AccountRecordHandler)
    }

    override fun invoke(created: Boolean) {
        handleAccountCreated(created)
    }
}
