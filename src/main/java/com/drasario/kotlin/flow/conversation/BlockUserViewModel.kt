/*
 * Result of blocking another user, with a non-null error description.
 */
package com.drasario.kotlin.flow.conversation

data class BlockUserViewModel(
        val success: Boolean,
        val otherUserId: Int,
        val didDeleteOtherUserMessages: Boolean,
        val errorDescription: String)
