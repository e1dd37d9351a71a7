/*
 * Carries only success and error flags, both false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseAddSubscriptionAndroid(
    var success: Boolean = false,
    var error: Boolean = false
)
