/*
 * Holds the walkthrough's screen types and the request and view-model classes passed between view
 * and presenter. Request classes carry either no data or the uid and flag to send, and view models
 * carry results back for display. It also maps numeric status codes to VideoVerificationStatus
 * under two numbering schemes, in which the same number can mean different statuses.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough

class VideoVerificationWalkthroughModels {
    enum class VideoVerificationWalkthroughViewType {
        INTRO,
        CHECK_FOR_FACE_PICS,
        FACE_PICS_FOUND_ERROR,
        FACE_PICS_FOUND_ZERO,
        FACE_PICS_FOUND_ONE,
        FACE_PICS_FOUND_MULTIPLE,
        VIDEO_SELFIE_INSTRUCTIONS,
        COMPLETE,
        REQUEST_IN_PROGRESS,
        REQUEST_REJECTED,
        REQUEST_APPROVED,
        REQUEST_FAILED
    }

    // <editor-fold desc="View Lifecycle Events">
    class ViewInitRequest {}
    // </editor-fold>

    data class GetFacesInProfileCountViewModel(val count: Int = -1)

    // <editor-fold desc="Media Stuff">


    class GetFacesInProfileCountRequest;
    // </editor-fold>

    // <editor-fold desc="Video Verification Stuff">
    enum class VideoVerificationStatus {
        /**
         * ERROR is not one of the numbered statuses. Both mappers below produce it for unknown
         * codes, and the presenter's failure path also uses it.
         */
        ERROR,
        NONE,
        PROCESSING,
        REJECTED,
        FAILED,
        APPROVED
    }

    companion object {
        /**
         * For example, 2 maps to REJECTED, while 7 or -1 fall through to ERROR.
         */
        fun fromCode(code: Int) : VideoVerificationStatus {
            return when (code) {
                0 -> VideoVerificationStatus.NONE
                1 -> VideoVerificationStatus.PROCESSING
                2 -> VideoVerificationStatus.REJECTED
                3 -> VideoVerificationStatus.FAILED
                4 -> VideoVerificationStatus.APPROVED
                else -> VideoVerificationStatus.ERROR
            }
        }

        /**
         * Legacy numbering is shifted: 1 is REJECTED rather than PROCESSING. It has no NONE or
         * PROCESSING, so 0 maps to ERROR.
         */
        fun fromLegacyCode(code: Int) : VideoVerificationStatus {
            return when (code) {
                1 -> VideoVerificationStatus.REJECTED
                2 -> VideoVerificationStatus.FAILED
                3 -> VideoVerificationStatus.APPROVED
                else -> VideoVerificationStatus.ERROR
            }
        }
    }

    class GetVideoVerificationStatusRequest;

    data class GetVideoVerificationStatusViewModel(val uid: Int, val status: VideoVerificationStatus, val statusAdditionalInfo: String)

    /**
     * The presenter uses uid to pick the record to update and sends resultAcknowledged in its
     * string form.
     */
    data class UpdateVideoVerificationResultAcknowledgedRequest(val uid: Int, val resultAcknowledged: Boolean)

    data class UpdateVideoVerificationResultAcknowledgedViewModel(val didUpdateSuccessfully: Boolean)
    /**
     * Screen the video verification walkthrough was opened from.
     */
    enum class VideoVerificationWalkthroughSourceView {
        BANNED,
        GENERAL
    }
    // </editor-fold>
}
