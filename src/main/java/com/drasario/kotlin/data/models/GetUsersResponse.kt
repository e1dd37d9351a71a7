/*
 * Converts roles, relationship statuses and track types between enum values, integer codes,
 * localized labels and server keys, and defines the mutable data classes that carry pages of
 * users, track lists and track counts. Every label method calls
 * WapoApplication.context().getString on each call, so the application context must be available
 * before any of them runs. The integer pairs are inverses: roleToInt and intToRole agree on codes
 * 1 to 5, and relationshipStatusToInt and intToRelationshipStatus agree on 0 to 4. Every
 * data-class field has a default, so each class can be built with no arguments and filled in
 * later.
 */
package com.drasario.kotlin.data.models

import com.drasario.R
import com.drasario.kotlin.WapoApplication

class GetUsersResponse {

  companion object AttributeLabels {
    /**
     * A role not listed here, NONE included, falls to the else branch and gets an empty label.
     * roleFromString reverses this mapping, so the five labels must stay distinct strings for a
     * label to map back to a single role.
     */
    fun roleToString(role: AzureFunctionsGeneralNetworkerJsonModels.Role): String {
      return when (role) {
        AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE             -> WapoApplication.context().getString(R.string.general_role_active)
        AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE_VERSATILE   -> WapoApplication.context().getString(R.string.general_role_active_versatile)
        AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE_VERSATILE  -> WapoApplication.context().getString(R.string.general_role_passive_versatile)
        AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE            -> WapoApplication.context().getString(R.string.general_role_passive)
        AzureFunctionsGeneralNetworkerJsonModels.Role.VERSATILE          -> WapoApplication.context().getString(R.string.general_role_versatile)

        else                                                             -> ""
      }
    }

    /**
     * VERSATILE sits in the middle at 3, between the two ACTIVE codes and the two PASSIVE codes.
     * Any unlisted role gives 0, which intToRole turns into NONE, so PASSIVE_VERSATILE goes to 4
     * and back to PASSIVE_VERSATILE.
     */
    fun roleToInt(role: AzureFunctionsGeneralNetworkerJsonModels.Role): Int {
      return when (role) {
        AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE             -> 1
        AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE_VERSATILE   -> 2
        AzureFunctionsGeneralNetworkerJsonModels.Role.VERSATILE          -> 3
        AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE_VERSATILE  -> 4
        AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE            -> 5

        else                                                             -> 0
      }
    }

    /**
     * The branches are listed out of order, but every constant is distinct, so the order has no
     * effect. Any value outside 1 to 5, including 0 and negative numbers, gives NONE.
     */
    fun intToRole(int: Int): AzureFunctionsGeneralNetworkerJsonModels.Role {
      return when (int) {
        1    -> AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE
        2    -> AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE_VERSATILE
        4    -> AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE_VERSATILE
        5    -> AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE
        3    -> AzureFunctionsGeneralNetworkerJsonModels.Role.VERSATILE

        else -> AzureFunctionsGeneralNetworkerJsonModels.Role.NONE
      }
    }

    /**
     * For example, 3 gives VERSATILE and then its localized label, while 0 or 9 gives NONE, and
     * NONE falls to roleToString's else branch, so the result is an empty string.
     */
    fun intToRoleString(int: Int): String = roleToString(intToRole(int))

    /**
     * Maps a localized role label back to its role; unknown labels give NONE.
     */
    fun roleFromString(role: String): AzureFunctionsGeneralNetworkerJsonModels.Role {
      // The branch values come from getString and are compared in order by exact, case-sensitive
      // equality. If two resources ever resolved to the same text, the earlier branch would win.
      return when (role) {
        WapoApplication.context().getString(R.string.general_role_active)            -> AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE
        WapoApplication.context().getString(R.string.general_role_active_versatile)  -> AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE_VERSATILE
        WapoApplication.context().getString(R.string.general_role_versatile)         -> AzureFunctionsGeneralNetworkerJsonModels.Role.VERSATILE
        WapoApplication.context().getString(R.string.general_role_passive_versatile) -> AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE_VERSATILE
        WapoApplication.context().getString(R.string.general_role_passive)           -> AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE

        else                                                                         -> AzureFunctionsGeneralNetworkerJsonModels.Role.NONE
      }
    }

    /**
     * This when has no else branch, so it must cover every RelationshipStatus value, and adding a
     * new value fails to compile until it is added here. RATHER_NOT_SAY deliberately gives an
     * empty label instead of a resource string.
     */
    fun relationshipStatusToString(relationshipStatus: AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus): String {
      return when (relationshipStatus) {
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE_FM              -> WapoApplication.context().getString(R.string.account_relationship_couple_male_female)

        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE                 -> WapoApplication.context().getString(R.string.account_relationship_couple)

        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.RATHER_NOT_SAY         -> ""

        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.IN_A_RELATIONSHIP      -> WapoApplication.context().getString(R.string.account_relationship_in_a_relationship)

        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.SINGLE                 -> WapoApplication.context().getString(R.string.account_relationship_single)
      }
    }

    /**
     * Every status is listed with no else branch, so each one has exactly one code, and
     * RATHER_NOT_SAY holds 0.
     */
    fun relationshipStatusToInt(relationshipStatus: AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus): Int {
      return when (relationshipStatus) {
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.RATHER_NOT_SAY         -> 0
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.SINGLE                 -> 1
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.IN_A_RELATIONSHIP      -> 2
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE                 -> 3
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE_FM              -> 4
      }
    }

    /**
     * Unknown codes also give RATHER_NOT_SAY. For example, 7 reads the same as 0, and converting
     * that result back with relationshipStatusToInt gives 0, not 7.
     */
    fun intToRelationshipStatus(int: Int): AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus {
      return when (int) {
        0    -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.RATHER_NOT_SAY
        2    -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.IN_A_RELATIONSHIP
        3    -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE
        4    -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE_FM
        1    -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.SINGLE

        else -> AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.RATHER_NOT_SAY
      }
    }

    /**
     * Only the text before the first "|" is matched, and a string with no "|" is matched whole.
     * For example, "drink|Drink" yields the key "drink" and so DRINK, while an empty or unknown
     * key falls back to VIEW.
     */
    fun trackTypeFromString(serverString: String): AzureFunctionsGeneralNetworkerJsonModels.TrackType {
      // a track message's value is "<key>|<label>" (ProfilePresenter)
      return when (serverString.substringBefore("|")) {
        "hot"    -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT
        "view"   -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.VIEW
        "drink"  -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK
        "molas"  -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS
        "movie"  -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE
        "meetnow"-> AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW

        else     -> AzureFunctionsGeneralNetworkerJsonModels.TrackType.VIEW
      }
    }

    /**
     * VIEW is not listed, so it goes to else and gives an empty string. Feeding that back to
     * trackTypeFromString still returns VIEW through its fallback, so every type listed here
     * round-trips.
     */
    fun trackTypeToString(trackType: AzureFunctionsGeneralNetworkerJsonModels.TrackType): String {
      return when (trackType) {
        AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK   -> "drink"
        AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT     -> "hot"
        AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE   -> "movie"
        AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW     -> "meetnow"
        AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS   -> "molas"

        else       -> ""
      }
    }
  }


  /**
   * uid starts at -1 and distance at -1.0 until they are assigned. The three flags default to
   * false.
   */
  data class User(
                  var uid               : Int     = -1,
                  var username          : String  = "",
                  var photoFilename     : String  = "",
                  var isFavourite       : Boolean = false,
                  var isOnline          : Boolean = false,
                  var isTravelling      : Boolean = false,
                  var distance          : Double  = -1.0
  ) {
    override fun toString(): String {
      return "User(uid=$uid, username=$username, photoFilename=$photoFilename, isFavourite=$isFavourite, isOnline=$isOnline, isTravelling=$isTravelling, distance=$distance)"
    }
  }

  /**
   * Each result counter starts at -1 and resultComplete starts at false until the page is filled.
   */
  data class UsersPage(
                        var users               : MutableList<User> = mutableListOf(),
                        var resultCount         : Int        = -1,
                        var resultFrom          : Int        = -1,
                        var resultTo            : Int        = -1,
                        var resultFreeCutOff    : Int        = -1,
                        var resultComplete      : Boolean    = false
  ) {
    /**
     * The printed prefix is "Users(", not the class name, so log lines for this class read
     * differently from its declaration.
     */
    override fun toString(): String {
      return "Users(users=$users, resultCount=$resultCount, resultFrom=$resultFrom, resultTo=$resultTo, resultFreeCutOff=$resultFreeCutOff, resultComplete=$resultComplete)"
    }
  }



  /**
   * success and error are independent flags that both start at false. users starts as an empty
   * UsersPage, so code reading it never meets null, and lastCacheDateMs starts at 0.
   */
  data class UsersResponse(var success         : Boolean    = false,
                           var error           : Boolean    = false,
                           var users           : UsersPage  = UsersPage(),
                           var lastCacheDateMs : Long       = 0L
  ) {
    override fun toString(): String {
      return "ResponseGetUsers(success=$success, error=$error, users=$users, lastCacheDateMs=$lastCacheDateMs)"
    }
  }

  /**
   * type is a raw string rather than a TrackType. Its default "view" passes through
   * trackTypeFromString as VIEW, and a "<key>|<label>" value parses by its key.
   */
  data class Track(           var userId          : Int     = -1,
                              var type            : String  = "view",
                              var dtSentMs        : Long    = 0L,
                              var username        : String  = "",
                              var photoFilename   : String  = "",
                              var isFavourite     : Boolean = false,
                              var isOnline        : Boolean = false,
                              var isTravelling    : Boolean = false
  ) {
    override fun toString(): String {
      return "Track(userId=$userId, type=$type, dtSentMs=$dtSentMs, username=$username, photoFilename=$photoFilename, isFavourite=$isFavourite, isOnline=$isOnline, isTravelling=$isTravelling)"
    }
  }

  /**
   * tracks starts as an empty mutable list, and dtNowMs starts at 0 until the response is filled.
   */
  data class TracksResponse(
                            var success   : Boolean = false,
                            var error     : Boolean = false,
                            var tracks    : MutableList<Track> = mutableListOf(),
                            var dtNowMs   : Long = 0
  ) {
    override fun toString(): String {
      return "ResponseGetTracks(success=$success, error=$error, tracks=$tracks, dtNowMs=$dtNowMs)"
    }
  }



  /**
   * tracksCount starts at -1, not 0, until a count is assigned.
   */
  data class TracksCountResponse(
                                 var success: Boolean = false,
                                 var error: Boolean = false,
                                 var tracksCount: Int = -1,
                                 var dtNowMs: Long = 0
  ) {
    override fun toString(): String {
      return "ResponseGetUsersTracksCount(success=$success, error=$error, tracksCount=$tracksCount, dtNowMs=$dtNowMs)"
    }
  }
}
