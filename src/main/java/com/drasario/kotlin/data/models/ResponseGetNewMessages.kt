/*
 * Carries newly arrived Message2 items with flags, an unread count and a millisecond timestamp,
 * all zero, false or empty by default.
 */
package com.drasario.kotlin.data.models

data class ResponseGetNewMessages(
    var success: Boolean = false,
    var error: Boolean = false,
    var newMessages: MutableList<Message2> = mutableListOf(),
    var unreadMessagesCount: Int = 0,
    var dtNowMs: Long = 0
)
