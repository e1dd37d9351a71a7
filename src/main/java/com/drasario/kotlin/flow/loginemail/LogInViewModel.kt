/*
 * Log-in result for the view: the request's uid, plus the networker's user id, sudid, success flag
 * and error text.
 */
package com.drasario.kotlin.flow.loginemail

data class LogInViewModel(
    val authUid: String,
    val userId: Int,
    val sudid: String,
    val successful: Boolean,
    val errorDescription: String,
) {
  override fun toString(): String {
    return "LogIn_ViewModel(authUid=$authUid, userId=$userId, sudid=$sudid, successful=$successful, errorDescription=$errorDescription)"
  }
}
