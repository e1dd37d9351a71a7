/*
 * A message from userFromId to userToId, to be recorded in the cached chatsType list.
 */
package com.drasario.kotlin.flow.chats

import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType

data class MessageSentInCacheRequest(
    val chatsType: ChatsType,
    val userFromId: Int,
    val userToId: Int,
    val dtSentMs: Long,
    val value: String,
    val type: String
)
