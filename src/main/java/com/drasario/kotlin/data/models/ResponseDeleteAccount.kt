/*
 * Holds success, error and didDeleteAccount flags, each defaulting to false and reassignable.
 */
package com.drasario.kotlin.data.models

data class ResponseDeleteAccount(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeleteAccount: Boolean = false,
)
