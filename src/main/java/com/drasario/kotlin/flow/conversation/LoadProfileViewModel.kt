/*
 * Outcome status of loading another user's profile; errorDescription may be null.
 */
package com.drasario.kotlin.flow.conversation

import com.drasario.kotlin.flow.conversation.ConversationModels.Status

data class LoadProfileViewModel(
    val status: Status,
    val otherUserId: Int,
    val errorDescription: String?)
