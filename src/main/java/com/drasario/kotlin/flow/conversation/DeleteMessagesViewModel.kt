package com.drasario.kotlin.flow.conversation

/**
 * Reports which messages a delete covered and whether it succeeded.
 */
data class DeleteMessagesViewModel(
    val messages: List<ConversationMessage>,
    val successful: Boolean
)
