/*
 * One loaded page of chats, with its success, end of list, source, chats type and attempt.
 */
package com.drasario.kotlin.flow.chats

import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.chats.ChatsModels.LoadType

data class LoadViewModel(
    val chats: List<ChatMessage>,
    val isSuccessful: Boolean,
    val isDidReachEnd: Boolean,
    val isLoadMore: Boolean,
    val loadType: LoadType,
    val chatsType: ChatsType,
    val loadAttempt: Int
)
