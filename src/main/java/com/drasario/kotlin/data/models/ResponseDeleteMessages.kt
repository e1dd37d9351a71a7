/*
 * Three mutable flags, all false by default, describe the outcome of a message deletion.
 */
package com.drasario.kotlin.data.models

data class ResponseDeleteMessages(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeleteMessages: Boolean = false,
)
