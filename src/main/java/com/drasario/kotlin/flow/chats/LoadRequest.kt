package com.drasario.kotlin.flow.chats

import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType

/**
 * One page of chats: howMany chats after the chat sent at afterTimeMs by afterUserId.
 */
data class LoadRequest(
    val isLoadMore: Boolean,
    val chatsType: ChatsType,
    val howMany: Int,
    val afterTimeMs: Long,
    val afterUserId: Int,
    val loadAttempt: Int
)
