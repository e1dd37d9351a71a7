/*
 * Success, error and link flags, all false by default, plus an error description that defaults to
 * empty.
 */
package com.drasario.kotlin.data.models

data class ResponseLinkAccount(
    var success: Boolean = false,
    var error: Boolean = false,
    var errorDescription: String = "",
    var didLinkAccount: Boolean = false,
)
