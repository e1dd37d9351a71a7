package com.drasario.kotlin.flow.tracks

/**
 * loadTracks passes only isPremiumUser on to UsersApi.loadTracks.
 */
data class LoadTracksRequest(
        val clientVersion: String,
        val isPremiumUser: Boolean
)
