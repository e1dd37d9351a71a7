/*
 * Carries ban status: flags, a reason, total and remaining minutes, and an allowed action that
 * defaults to the string "none" rather than empty.
 */
package com.drasario.kotlin.data.models

data class ResponseGetIsBanned(
    var success: Boolean = false,
    var error: Boolean = false,
    var isBanned: Boolean = false,
    var reason: String = "",
    var durationMinutes: Int = 0,
    var remainingMinutes: Int = 0,
    var actionAllowed: String = "none")
