/*
 * Parameters for loading a conversation; loadAttempt is 1 unless given.
 */
package com.drasario.kotlin.flow.conversation

data class LoadRequest(
        val otherUserId: Int,
        val loadMore: Boolean,
        val ignoreCache: Boolean,
        val loadAttempt: Int = 1)
