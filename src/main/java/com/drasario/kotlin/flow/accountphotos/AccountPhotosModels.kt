/*
 * Holds the request and view-model data classes for loading, uploading, deleting, publishing,
 * hiding and reordering account photos, plus a parser that turns rating text into RatingStatus.
 * The delete, public and private requests each carry a filename and number, and their view models
 * return that number with a success flag, so a reply can be matched to its photo. Apart from the
 * parser, the classes hold only data.
 */
package com.drasario.kotlin.flow.accountphotos

import com.drasario.kotlin.flow.account.AccountModels

class AccountPhotosModels {
    companion object {
        /**
         * Matching is exact and case-sensitive, so "Visible" or an empty string falls to UNKNOWN,
         * and unexpected input never throws.
         */
        fun parseRatingStatus(ratingStatusString: String): RatingStatus {
            return when (ratingStatusString) {
                "problem" -> RatingStatus.PROBLEM
                "unrated" -> RatingStatus.UNRATED
                "visible" -> RatingStatus.VISIBLE
                "lockedByUser" -> RatingStatus.LOCKEDBYUSER
                "lockedByWapx" -> RatingStatus.LOCKEDBYWAPX
                else -> RatingStatus.UNKNOWN
            }
        }
    }

    enum class RatingStatus {
        VISIBLE, LOCKEDBYWAPX, LOCKEDBYUSER, UNRATED, PROBLEM, UNKNOWN
    }

    /**
     * number is the only var, so it can be changed in place, and because it is a constructor
     * property, equals and hashCode change with it.
     */
    data class AccountPhoto(val filename: String?,
                            val photoUrl: String?,
                            val fallbackPhotoUrl: String?,
                            var number: Int,
                            val ratingStatus: RatingStatus,
                            val isVerified: Boolean)

    data class LoadPhotosRequest(val viewType: AccountModels.AccountViewType)

    /**
     * accountPhotos can be null, which is distinct from an empty list, and the two counts are
     * stored values rather than derived from the list.
     */
    data class LoadPhotosViewModel(val accountPhotos: List<AccountPhoto>?,
                                   val lockedByWapxCount: Int,
                                   val unratedCount: Int)

    //  region Upload photo

    data class UploadPhotoRequest(val photoPath: String,
                                  val number: Int)

    /**
     * The type does not tie success to whether filename, the URLs or errorDescription are null, so
     * each has to be checked on its own.
     */
    data class UploadPhotoViewModel(val success: Boolean,
                                    val filename: String?,
                                    val photoUrl: String?,
                                    val fallbackPhotoUrl: String?,
                                    val number: Int,
                                    val errorDescription: String?)

    /**
     * The class does not enforce any range on progressPercentage.
     */
    data class UploadPhotoProgressViewModel(val progressPercentage: Double)
    // endregion

    data class DeletePhotoRequest(val filename: String,
                                  val number: Int)

    data class DeletePhotoViewModel(val success: Boolean,
                                    val number: Int)

    //  region Make photo public / private

    data class MakePublicRequest(val filename: String, val number: Int)

    data class MakePublicViewModel(val success: Boolean, val number: Int)

    data class MakePrivateRequest(val filename: String, val number: Int)

    data class MakePrivateViewModel(val success: Boolean, val number: Int)
    //  endregion

    //  region Reorder photos

    data class ReorderPhotosOnServerRequest(val photos: List<AccountPhoto>)

    data class ReorderPhotosOnServerViewModel(val success: Boolean)
    // endregion

    data class AccountPhotoUpdated(var photoUrl: String,
                                   var fallbackPhotoUrl: String)
}
