/*
 * Account result with success, error and status fields plus a nullable user, which stays null
 * until set.
 */
package com.drasario.kotlin.data.models

data class ResponseGetAccount(
    var success: Boolean = false,
    var error: Boolean = false,
    var user: ResponseGetAccount_User? = null,
    var status: String = ""
)
