/*
 * Two mutable flags, both false by default, carry a favourite-user result.
 */
package com.drasario.kotlin.data.models

data class ResponseFavouriteUser(
    var success: Boolean = false,
    var error: Boolean = false,
)
