/*
 * Identifies the chat with otherUserId in the cached chatsType list, to mark as read.
 */
package com.drasario.kotlin.flow.chats

import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType

data class MarkAsReadInCacheRequest(
    val otherUserId: Int,
    val chatsType: ChatsType
)
