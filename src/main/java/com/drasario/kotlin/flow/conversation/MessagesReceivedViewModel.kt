package com.drasario.kotlin.flow.conversation

/**
 * Delivers newly received messages as ConversationMessage items for display.
 */
data class MessagesReceivedViewModel(
    val newMessages: List<ConversationMessage>
)
