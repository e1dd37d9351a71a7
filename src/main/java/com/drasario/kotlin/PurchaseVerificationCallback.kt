/*
 * When the server accepts a new purchase, marks the user as premium of type normal in local
 * storage and posts PremiumActivatedEvent on the bus. A failed verification changes nothing.
 */
package com.drasario.kotlin

import com.eightbitlab.rxbus.Bus
import com.drasario.kotlin.data.models.ResponseAddSubscriptionAndroid
import com.drasario.kotlin.helpers.PrimitiveDataStorage

object PurchaseVerificationCallback : (ResponseAddSubscriptionAndroid) -> Unit {
    override fun invoke(result: ResponseAddSubscriptionAndroid) {
        if (result.success) {
            PrimitiveDataStorage.saveBoolean("kIsPremium", true)
            PrimitiveDataStorage.saveString("kPremiumType", "normal")

            Bus.send(SubscriptionsApplication.PremiumActivatedEvent())
        }
    }
}
