/*
 * Groups the data classes and enums for the banned flow and converts raw server values into them.
 * The companion maps action strings to ActionAllowed and back, and maps integer codes to
 * BannedStatus. Unknown input falls back to a default rather than failing.
 */
package com.drasario.kotlin.flow.banned

class BannedModels {

    data class IsBanned(val banned: Boolean, val reason: String, val durationMinutes: Int,
                        val remainingMinutes: Int, val actionAllowed: ActionAllowed)

    /**
     * Has no fields, and the presenter does not read it.
     */
    class InitialiseAccountRequest
    data class InitialiseAccountViewModel(val userId: Int, val sudid: String, val successful: Boolean, val errorDescription: String)

    class ConfirmBanAgreementRequest
    data class ConfirmBanAgreementViewModel(val successful: Boolean)


    companion object BannedConverters {

        /**
         * Matching is exact, so any other string falls back to EMAIL, including one that differs
         * only in case. For example, "videoVerification" gives VIDEO_VERIFICATION, while "Email"
         * or "unknown" gives EMAIL.
         */
        fun parseActionAllowed(actionAllowed: String): BannedModels.ActionAllowed
                = when (actionAllowed) {
            "email" -> ActionAllowed.EMAIL
            "videoVerification" -> ActionAllowed.VIDEO_VERIFICATION
            "videoVerificationApproved" -> ActionAllowed.VIDEO_VERIFICATION_APPROVED
            "videoVerificationProcessing" -> ActionAllowed.VIDEO_VERIFICATION_PROCESSING
            "videoVerificationRejected" -> ActionAllowed.VIDEO_VERIFICATION_REJECTED
            "videoVerificationFailed" -> ActionAllowed.VIDEO_VERIFICATION_FAILED
            "none" -> ActionAllowed.NONE
            else -> ActionAllowed.EMAIL
        }


        /**
         * This is the exact inverse of parseActionAllowed for all seven values, so each one
         * round-trips to the same string.
         */
        fun toActionAllowedString(actionAllowed: ActionAllowed): String
                = when (actionAllowed) {
            ActionAllowed.NONE -> "none"
            ActionAllowed.EMAIL -> "email"
            ActionAllowed.VIDEO_VERIFICATION -> "videoVerification"
            ActionAllowed.VIDEO_VERIFICATION_APPROVED -> "videoVerificationApproved"
            ActionAllowed.VIDEO_VERIFICATION_PROCESSING -> "videoVerificationProcessing"
            ActionAllowed.VIDEO_VERIFICATION_REJECTED -> "videoVerificationRejected"
            ActionAllowed.VIDEO_VERIFICATION_FAILED -> "videoVerificationFailed"
        }

        /**
         * For example, 1 gives UNBANNED, 2 gives BANCONFIRMED, and 0 or 3 give ERROR.
         */
        fun parseBannedStatus(codeNumber: Int) = when(codeNumber) {
            1 -> BannedModels.BannedStatus.UNBANNED
            2 -> BannedModels.BannedStatus.BANCONFIRMED
            else -> BannedModels.BannedStatus.ERROR
        }

    }

    enum class BannedViewType {
        BAN, KICK, WARNING, VERIFY, KICK_AGREED
    }
    enum class BannedStatus {
        UNBANNED, BANCONFIRMED, ERROR
    }
    enum class ActionAllowed {
        NONE, EMAIL, VIDEO_VERIFICATION, VIDEO_VERIFICATION_APPROVED,
        VIDEO_VERIFICATION_FAILED, VIDEO_VERIFICATION_PROCESSING, VIDEO_VERIFICATION_REJECTED
    }
}
