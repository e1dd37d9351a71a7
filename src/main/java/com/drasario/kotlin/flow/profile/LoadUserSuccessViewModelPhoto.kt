/*
 * Pairs one profile photo's URL with whether it is verified.
 */
package com.drasario.kotlin.flow.profile

data class LoadUserSuccessViewModelPhoto(val photoUrl: String, val isVerified: Boolean)
