/*
 * Profile fields of one user: every Int, including role and relationshipStatus, defaults to -1,
 * every String to empty and every flag to false, so an unset number can be told apart from zero.
 */
package com.drasario.kotlin.data.models

data class ResponseGetAccount_User(
    var username: String = "",
    var tagline: String = "",
    var age: Int = -1,
    var height: Int = -1,
    var weight: Int = -1,
    var role: Int = -1,
    var instagram: String = "",
    var twitter: String = "",
    var photoFilename: String = "",
    var photoIsPrivate: Boolean = false,
    var isTravelling: Boolean = false,
    var showPersonalisedAds: Boolean = false,
    var relationshipStatus: Int = -1,
    var canShareLocationData: Boolean = false
)
