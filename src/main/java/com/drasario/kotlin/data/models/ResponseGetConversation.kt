/*
 * Carries a conversation result: success and error flags, a mutable list of Message2 items, a
 * millisecond timestamp, an end-reached flag and an account type.
 */
package com.drasario.kotlin.data.models

/**
 * Each default construction gets its own new list, but copy() passes the same list object along,
 * so changing it in a copy also changes it in the original.
 */
data class ResponseGetConversation(
    var success: Boolean = false,
    var error: Boolean = false,
    var conversation: MutableList<Message2> = mutableListOf(),
    var dtNowMs: Long = 0,
    var didReachEnd: Boolean = false,
    var accountType: Int = 0

)
