/*
 * Groups the request, view-model and enum types that account operations pass between the presenter
 * and its view, plus a parser that maps a server status string onto LoadStatus.
 */
package com.drasario.kotlin.flow.account

class AccountModels {

  class InitRequest

  enum class AccountViewType {
    CREATE,
    EDIT,
    VIDEOVERIFICATION
  }

  class LoadRequest

  /**
   * Numeric fields come in pairs: a display label (height, weight, role) and its raw integer
   * (heightCm, weightKg, roleNumber), and those integers are var so they can change after
   * construction. The private photoIsPrivate and status still count in equals, hashCode and
   * toString.
   */
  data class LoadViewModelSuccess(
    val username: String,
    val tagline: String,
    val age: String,
    val height: String,
    var heightCm: Int,
    val weight: String,
    var weightKg: Int,
    val role: String,
    var roleNumber: Int,
    val instagram: String,
    val twitter: String,
    val photoUrl: String,
    private val photoIsPrivate: Boolean,
    private val status: LoadStatus,
    var relationshipStatus: String
  )

  data class LoadViewModelFailure(val status: LoadStatus, private val errorDescription: String)

  data class UpdateRequest(val fieldName: String, val fieldValue: String)

  data class UpdateViewModel(private val fieldName: String, private val success: Boolean)

  data class DeleteRequest(val authUserId: String)

  data class DeleteViewModel(val success: Boolean)

  data class LinkRequest(val authUid: String, val authToken: String, val email: String)

  data class LinkViewModel(
    val success: Boolean,
    private val errorDescription: String,
    val authUid: String,
    val email: String
  )

  companion object {

    /**
     * Only these exact lowercase strings match, so a different case such as "Live" or any other
     * value falls through to UNKNOWN.
     */
    fun fromServerStatus(serverStatusString: String): LoadStatus {
      return when (serverStatusString) {
        "notauthenticated" -> LoadStatus.NOTAUTHENTICATED
        "live" -> LoadStatus.LIVE
        "error" -> LoadStatus.ERROR
        "deleted" -> LoadStatus.DELETED
        else -> LoadStatus.UNKNOWN
      }
    }
  }

  enum class AccountAuthenticationType {
    NONE,
    SMS,
    EMAIL
  }

  enum class LoadStatus {
    UNKNOWN,
    DELETED,
    NOTAUTHENTICATED,
    ERROR,
    LIVE
  }
}
