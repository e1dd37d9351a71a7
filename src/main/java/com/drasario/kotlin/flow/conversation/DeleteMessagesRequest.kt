/*
 * Asks to delete the listed messages from one user's conversation.
 */
package com.drasario.kotlin.flow.conversation

data class DeleteMessagesRequest(
        val messages: List<ConversationMessage>,
        var otherUserId: Int)
