/*
 * Mutable record for one track entry: user id and name, track type, sent time as text, optional
 * photo and millisecond time, and four status flags.
 */
package com.drasario.kotlin.flow.tracks

import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.TrackType

data class Track(
    var userId: Int,
    var username: String,
    var trackType: TrackType,
    var dtSent: String,
    var photoUrl: String?,
    var isOnline: Boolean,
    var isFavourite: Boolean,
    var isTravelling: Boolean,
    var isNew: Boolean,
    var trackResponseDtSentMs: Long?
)
