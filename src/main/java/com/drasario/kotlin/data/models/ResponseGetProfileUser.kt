/*
 * Describes a profile user whose fields default to -1 for most numbers, empty strings, false flags
 * and an empty photo list.
 */
package com.drasario.kotlin.data.models

/**
 * Each instance gets its own new photo list, but copy() shares that list, so changing a copy's
 * photos also changes the original's. Among the numeric fields, only trustAccountType defaults to
 * 0 instead of -1.
 */
data class ResponseGetProfileUser(

    var uid: Int = -1,
    var username: String = "",
    var tagline: String = "",
    var instagram: String = "",
    var twitter: String = "",
    var age: Int = -1,
    var height: Int = -1,
    var weight: Int = -1,
    var role: Int = -1,

    var distance: Double = -1.0,

    var photos: MutableList<ResponseGetProfileUserPhoto> = ArrayList<ResponseGetProfileUserPhoto>(),
    var photoMainFilename: String = "",
    var isFavourite: Boolean = false,
    var isBlocked: Boolean = false,

    var isOnline: Boolean = false,

    var lastSeenOnline: String = "",

    var isTravelling: Boolean = false,

    var trustAge: Int = -1,
    var trustIsAuthLinked: Boolean = false,
    var trustRealLocation: String = "",
    var trustVerifiedPhotosCount: Int = -1,
    var language: String = "",
    var trustAccountType: Int = 0

)
