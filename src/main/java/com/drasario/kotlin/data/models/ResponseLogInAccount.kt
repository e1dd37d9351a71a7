/*
 * Login result with an errorDescription string, a userId that defaults to -1 and a sudid string
 * that defaults to empty.
 */
package com.drasario.kotlin.data.models

data class ResponseLogInAccount(
    var success: Boolean = false,
    var error: Boolean = false,
    var errorDescription: String = "",
    var userId: Int = -1,
    var sudid: String = ""
)
