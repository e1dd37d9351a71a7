/*
 * Pairs the premium flag with the subscription type; UpgradePresenter builds it for
 * showUpgradeResult.
 */
package com.drasario.kotlin.flow.upgrade

data class LoadSubscriptionViewModel(
    var isSubscribed: Boolean,
    val subscriptionType: com.drasario.kotlin.SubscriptionsApplication.SubscriptionType
)
