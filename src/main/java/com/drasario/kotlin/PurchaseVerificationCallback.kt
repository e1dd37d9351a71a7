package com.drasario.kotlin

import com.eightbitlab.rxbus.Bus
import com.drasario.kotlin.data.models.AddSubscriptionResponse
import com.drasario.kotlin.helpers.PrimitiveDataStorage

/**
 * On success, stores premium as "normal" and posts PremiumActivatedEvent on the bus. Failure
 * leaves the stored state unchanged.
 */
object PurchaseVerificationCallback : (AddSubscriptionResponse) -> Unit {
    override fun invoke(result: AddSubscriptionResponse) {
        if (result.isSuccess()) {
            PrimitiveDataStorage.saveBoolean("kIsPremium", true)
            PrimitiveDataStorage.saveString("kPremiumType", "normal")

            Bus.send(SubscriptionsApplication.PremiumActivatedEvent())
        }
    }
}
