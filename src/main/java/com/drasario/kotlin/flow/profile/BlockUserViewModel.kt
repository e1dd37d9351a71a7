/*
 * Holds a block-user result: success flag, target user id, whether that user's messages were
 * deleted, and error text.
 */
package com.drasario.kotlin.flow.profile

data class BlockUserViewModel(
    val success: Boolean,
    val otherUserId: Int,
    val didDeleteOtherUserMessages: Boolean,
    val errorDescription: String
)
