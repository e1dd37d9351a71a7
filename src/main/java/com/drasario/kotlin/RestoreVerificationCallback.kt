/*
 * When the server accepts a restored purchase, stores the same premium flag and normal type as a
 * new purchase. Unlike a new purchase, it sends no bus event.
 */
package com.drasario.kotlin

import com.drasario.kotlin.data.models.ResponseAddSubscriptionAndroid
import com.drasario.kotlin.helpers.PrimitiveDataStorage

object RestoreVerificationCallback : (ResponseAddSubscriptionAndroid) -> Unit {
    override fun invoke(result: ResponseAddSubscriptionAndroid) {
        if (result.success) {
            PrimitiveDataStorage.saveBoolean("kIsPremium", true)
            PrimitiveDataStorage.saveString("kPremiumType", "normal")
        }
    }
}
