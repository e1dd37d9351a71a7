/*
 * Holds the parcelable media entry used by the adapter and the presenters.
 */
package com.drasario.kotlin.flow.recentlysentmedia

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

class RecentlySentMediaModels {
    @Parcelize
    data class RecentlySentMedia(
        val thumbnailUrl: String,
        val filename: String
    ) : Parcelable
}
