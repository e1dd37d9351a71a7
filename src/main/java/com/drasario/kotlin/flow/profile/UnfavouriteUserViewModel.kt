package com.drasario.kotlin.flow.profile

/**
 * Reports an unfavourite attempt for one user, with a non-null error.
 */
data class UnfavouriteUserViewModel(val success: Boolean,
                             val otherUserId: Int,
                             val errorDescription: String)
