/*
 * Carries the uid and token that login sends to the networker.
 */
package com.drasario.kotlin.flow.loginemail

data class LogInRequest(val authUid: String, val authToken: String) {
  override fun toString(): String {
    return "LogIn_Request(authUid=$authUid, authToken=$authToken)"
  }
}
