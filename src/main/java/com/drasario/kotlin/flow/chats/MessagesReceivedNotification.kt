package com.drasario.kotlin.flow.chats

import com.drasario.kotlin.data.models.Message2

/**
 * Sent on the bus when polling finds new messages.
 */
data class MessagesReceivedNotification(
    val newMessages: List<Message2>
)
