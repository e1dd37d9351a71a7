/*
 * The sent message as recorded in the cache: recipient, text, time and type.
 */
package com.drasario.kotlin.flow.chats

data class MessageSentInCacheViewModel(
    val userToId: Int,
    val value: String,
    val dtSentMs: Long,
    val type: String
)
