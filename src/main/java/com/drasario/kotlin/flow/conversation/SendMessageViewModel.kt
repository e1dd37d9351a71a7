package com.drasario.kotlin.flow.conversation

/**
 * Carries the ConversationMessage built for a sent message.
 */
data class SendMessageViewModel(
    val conversationMessage: ConversationMessage
)
