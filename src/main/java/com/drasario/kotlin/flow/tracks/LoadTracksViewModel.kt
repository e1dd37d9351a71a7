/*
 * Holds the track list the presenter passes to displayLoadTracks.
 */
package com.drasario.kotlin.flow.tracks

data class LoadTracksViewModel(
        var tracks: List<Track>
)
