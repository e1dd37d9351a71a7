package com.drasario.kotlin.flow.chats

/**
 * One row of the chats list: the last message with another user. isOnline and isForDelete change
 * in place while the row is shown.
 */
data class ChatMessage(
    val otherUserId: Int,
    val username: String,
    val message: CharSequence,
    val dtSent: String,
    val dtSentMs: Long,
    val photoUrl: String?,
    var isOnline: Boolean,
    val isRead: Boolean,
    val type: String,
    val isOutgoing: Boolean
) {
    var isForDelete = false
}
