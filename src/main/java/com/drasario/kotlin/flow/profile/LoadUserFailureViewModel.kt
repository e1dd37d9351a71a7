/*
 * Describes a failed user load by user id, failure status and readable reason.
 */
package com.drasario.kotlin.flow.profile

import com.drasario.kotlin.flow.profile.ProfileModels.FailureStatus

data class LoadUserFailureViewModel(
    val uid: Int,
    val status: FailureStatus,
    val reasonDescription: String
)
