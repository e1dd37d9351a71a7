/*
 * Account setup result carrying error text, with userId defaulting to -1 and sudid to an empty
 * string.
 */
package com.drasario.kotlin.data.models

data class ResponseInitialiseAccount(
    var success: Boolean = false,
    var error: Boolean = false,
    var errorDescription: String = "",
    var userId: Int = -1,
    var sudid: String = ""
)
