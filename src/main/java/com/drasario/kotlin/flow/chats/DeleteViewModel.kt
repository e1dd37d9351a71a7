/*
 * Outcome of deleting the chats with otherUserIds, including the delete option and whether it
 * succeeded.
 */
package com.drasario.kotlin.flow.chats

data class DeleteViewModel(
    val otherUserIds: List<Int>,
    val isDeleteOtherUserMessages: Boolean,
    val isSuccessful: Boolean
)
