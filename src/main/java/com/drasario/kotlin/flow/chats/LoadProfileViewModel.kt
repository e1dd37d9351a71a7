package com.drasario.kotlin.flow.chats

/**
 * Profile state of the user whose avatar was tapped.
 */
data class LoadProfileViewModel(
    val status: ChatsModels.Status,
    val otherUserId: Int
)
