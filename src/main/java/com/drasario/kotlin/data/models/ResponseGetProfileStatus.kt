/*
 * Holds the reply to a profile status request: two flags and a status string, compared and hashed
 * by all three values.
 */
package com.drasario.kotlin.data.models

class ResponseGetProfileStatus(
    var success: Boolean = false,
    var error: Boolean = false,
    var profileStatus: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ResponseGetProfileStatus) return false

        if (success != other.success) return false
        if (error != other.error) return false
        if (profileStatus != other.profileStatus) return false

        return true
    }

    /**
     * Success counts as 1 or 0, then each later field is folded in with 31 * result. For example,
     * success true and error false give 31.
     */
    override fun hashCode(): Int {
        var result = if (success) 1 else 0
        result = 31 * result + (if (error) 1 else 0)
        result = 31 * result + profileStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "ResponseGetProfileStatus(success=$success, error=$error, profileStatus=$profileStatus)"
    }
}
