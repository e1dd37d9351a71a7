/*
 * Holds flags, promo text and a product id list that is a fresh empty list per instance.
 */
package com.drasario.kotlin.data.models

data class ResponseGetSubscriptionProducts(
    var success: Boolean = false,
    var error: Boolean = false,
    var productIds: MutableList<String> = arrayListOf(),
    var promoText: String = "",
)
