/*
 * Completion handler for the background status check started in onResume; it ignores the response.
 */
package com.drasario.kotlin

import com.drasario.kotlin.data.models.ResponseGetSubscriptionOverrideAndroid

object ResumeStatusCallback : (ResponseGetSubscriptionOverrideAndroid) -> Unit {
    override fun invoke(result: ResponseGetSubscriptionOverrideAndroid) {
        // Background subscription status check complete
    }
}
