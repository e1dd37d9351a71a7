package com.drasario.kotlin.flow.tracks

/**
 * Profile state for one user, passed to the view's displayLoadProfile.
 */
data class LoadProfileViewModel(
        val status: TracksModels.Status,
        val otherUserId: Int
)
