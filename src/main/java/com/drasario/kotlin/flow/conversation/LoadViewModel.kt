/*
 * Result of a conversation load: messages, success and end-reached flags, load type, account type
 * and attempt number.
 */
package com.drasario.kotlin.flow.conversation

import com.drasario.kotlin.flow.conversation.ConversationModels.LoadType

data class LoadViewModel(
        val conversation: List<ConversationMessage>,
        val successful: Boolean,
        val didReachEnd: Boolean,
        val loadType: LoadType,
        val accountType: Int,
        val loadAttempt: Int)
