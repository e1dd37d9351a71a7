/*
 * Describes a chat message between two users, with sender and receiver ids, send time, text, photo
 * name, read state and profile details of the other party. Its equality and hash cover every
 * property, so two instances match only when all fourteen values agree.
 */
package com.drasario.kotlin.data.models

class Message2() {
    /**
     * -1 is the default for the id when none is given.
     */
    var uid: Int = -1

    var userFromId: Int = -1 // person who wrote message
    var userToId: Int = -1 // person who received message
    var dtSentMs: Long = 0 // timestamp in millisec

    var photoFilename: String = ""

    var value: String = ""

    var type: String = ""

    var isRead: Boolean = false

    var username: String = ""

    // locally assigned identifier
    var localUid: Int? = null

    var language: String = ""

    // whether the other party is travelling
    var isTravelling: Boolean = false

    // profile age in days, -1 = unknown
    var profileAgeDays: Int = -1

    // whether the profile photo is verified
    var isPhotoVerified: Boolean = false

    /**
     * The empty primary constructor runs first and sets the property defaults, then each argument
     * is copied over. The parameter defaults equal those initialisers, so any omitted argument
     * leaves the same value the no-argument form gives.
     */
    constructor(uid: Int = -1, userFromId: Int = -1, userToId: Int = -1, dtSentMs: Long = 0L, photoFilename: String = "", value: String = "", type: String = "", isRead: Boolean = false, username: String = "", localUid: Int? = null, language: String = "", isTravelling: Boolean = false, profileAgeDays: Int = -1, isPhotoVerified: Boolean = false) : this() {
        this.uid = uid
        this.userFromId = userFromId
        this.userToId = userToId
        this.dtSentMs = dtSentMs
        this.photoFilename = photoFilename
        this.value = value
        this.type = type
        this.isRead = isRead
        this.username = username
        this.localUid = localUid
        this.language = language
        this.isTravelling = isTravelling
        this.profileAgeDays = profileAgeDays
        this.isPhotoVerified = isPhotoVerified
    }

    /**
     * Properties are mutable and all take part here and in hashCode. Changing one, such as isRead,
     * makes the object unequal to an earlier copy, so an instance held in a HashSet or used as a
     * map key must not be changed there.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Message2) return false

        if (uid != other.uid) return false
        if (userFromId != other.userFromId) return false
        if (userToId != other.userToId) return false
        if (dtSentMs != other.dtSentMs) return false
        if (photoFilename != other.photoFilename) return false
        if (value != other.value) return false
        if (type != other.type) return false
        if (isRead != other.isRead) return false
        if (username != other.username) return false
        if (localUid != other.localUid) return false
        if (language != other.language) return false
        if (isTravelling != other.isTravelling) return false
        if (profileAgeDays != other.profileAgeDays) return false
        if (isPhotoVerified != other.isPhotoVerified) return false

        return true
    }

    /**
     * The value is built as result = 31 * result + next over the same properties equals uses, with
     * Int overflow wrapping. For example, uid 1 and userFromId 2 give 31 * 1 + 2 = 33. Booleans
     * add 1 or 0, and a null localUid adds 0.
     */
    override fun hashCode(): Int {
        var result = uid
        result = 31 * result + userFromId
        result = 31 * result + userToId
        result = 31 * result + dtSentMs.hashCode()
        result = 31 * result + photoFilename.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + (if (isRead) 1 else 0)
        result = 31 * result + username.hashCode()
        result = 31 * result + (localUid?.hashCode() ?: 0)
        result = 31 * result + language.hashCode()
        result = 31 * result + (if (isTravelling) 1 else 0)
        result = 31 * result + profileAgeDays.hashCode()
        result = 31 * result + (if (isPhotoVerified) 1 else 0)
        return result
    }

    /**
     * Every property is printed, including the message text and username.
     */
    override fun toString(): String {
        return "Message(uid=$uid, userFromId=$userFromId, userToId=$userToId, dtSentMs=$dtSentMs, photoFilename=$photoFilename, value=$value, type=$type, isRead=$isRead, username=$username, localUid=$localUid, language=$language, isTravelling=$isTravelling, profileAgeDays=$profileAgeDays, isPhotoVerified=$isPhotoVerified)"
    }
}
