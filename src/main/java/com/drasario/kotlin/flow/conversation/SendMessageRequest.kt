/*
 * A value to send to one user, tagged with a type string.
 */
package com.drasario.kotlin.flow.conversation

data class SendMessageRequest(
        val otherUserId: Int,
        val value: String,
        val type: String)
