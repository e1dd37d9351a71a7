package com.drasario.kotlin

import com.drasario.kotlin.data.models.AddSubscriptionResponse
import com.drasario.kotlin.helpers.PrimitiveDataStorage

/**
 * Same storage update as purchase verification, but posts no PremiumActivatedEvent. Restore
 * callers learn of completion through onComplete.
 */
object RestoreVerificationCallback : (AddSubscriptionResponse) -> Unit {
    override fun invoke(result: AddSubscriptionResponse) {
        if (result.isSuccess()) {
            PrimitiveDataStorage.saveBoolean("kIsPremium", true)
            PrimitiveDataStorage.saveString("kPremiumType", "normal")
        }
    }
}
