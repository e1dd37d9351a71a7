package com.drasario.kotlin.flow.chats

/**
 * isDeleteOtherUserMessages also deletes the other users' messages, not only this user's.
 */
data class DeleteChatsRequest(
    val otherUserIds: List<Int>,
    val isDeleteOtherUserMessages: Boolean
)
