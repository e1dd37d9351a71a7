/*
 * Holds the ids of users reported online, empty by default.
 */
package com.drasario.kotlin.flow.chats

data class AreUsersOnlineViewModel(
    val onlineUserIds: List<Int> = mutableListOf()
)
