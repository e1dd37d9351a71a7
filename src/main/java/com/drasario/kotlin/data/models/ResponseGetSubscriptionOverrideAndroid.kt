/*
 * Holds success and error flags plus a subscriptionOverride string, empty unless assigned.
 */
package com.drasario.kotlin.data.models

data class ResponseGetSubscriptionOverrideAndroid(
    var success: Boolean = false,
    var error: Boolean = false,
    var subscriptionOverride: String = "",
)
