package com.drasario.kotlin.flow.conversation

/**
 * errorDescription is non-null, so even a successful result carries a string.
 */
internal data class BlockUserViewModel(
        val success: Boolean,
        val otherUserId: Int,
        val didDeleteOtherUserMessages: Boolean,
        val errorDescription: String)
