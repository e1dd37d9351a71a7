package com.drasario.kotlin.flow.tracks

/**
 * loadTracks passes only isPremiumUser on to UsersApi.getUsersTracks.
 */
data class LoadTracksRequest(
        val clientVersion: String,
        val isPremiumUser: Boolean
)
