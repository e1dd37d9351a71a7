/*
 * Result of an unblock request: success flag, other user's id, error text.
 */
package com.drasario.kotlin.flow.conversation

data class UnblockUserViewModel (val success: Boolean, val otherUserId: Int, val errorDescription: String)
