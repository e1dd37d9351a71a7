/*
 * Three mutable flags, all false by default, describe the outcome of a conversation deletion.
 */
package com.drasario.kotlin.data.models

data class ResponseDeleteConversations(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeleteConversations: Boolean = false,
)
