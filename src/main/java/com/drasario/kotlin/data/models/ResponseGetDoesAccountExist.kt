/*
 * Holds an account-exists answer beside success and error flags, all false by default.
 */
package com.drasario.kotlin.data.models

data class ResponseGetDoesAccountExist(
    var success: Boolean = false,
    var error: Boolean = false,
    var accountExists: Boolean = false
)
