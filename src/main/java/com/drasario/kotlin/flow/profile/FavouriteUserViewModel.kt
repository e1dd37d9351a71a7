/*
 * Holds a favourite-user result: success flag, target user id and error text.
 */
package com.drasario.kotlin.flow.profile

data class FavouriteUserViewModel(
    val success: Boolean,
    val otherUserId: Int,
    val errorDescription: String
)
