package com.drasario.kotlin.flow.conversation

import com.drasario.kotlin.data.models.Message2

/**
 * Newly received Message2 items for one user, with dtSentPreviousMs in milliseconds.
 */
data class MessagesReceivedRequest(
        val otherUserId: Int,
        val newMessages: List<Message2>,
        val dtSentPreviousMs: Long)
