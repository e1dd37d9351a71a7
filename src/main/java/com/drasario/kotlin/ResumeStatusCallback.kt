package com.drasario.kotlin

import com.drasario.kotlin.data.models.SubscriptionOverrideResponse

/**
 * The status was already stored before this callback runs.
 */
object ResumeStatusCallback : (SubscriptionOverrideResponse) -> Unit {
    override fun invoke(result: SubscriptionOverrideResponse) {
        // Background subscription status check complete
    }
}
