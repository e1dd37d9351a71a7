package com.drasario.kotlin.flow.chats

/**
 * Sent on the bus once a message has reached the server, so the chats list can show it as the
 * last message with userToId.
 */
data class MessageSentNotification(
    val userFromId: Int,
    val userToId: Int,
    val dtSentMs: Long,
    val value: String,
    val type: String
)
