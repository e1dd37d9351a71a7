/*
 * Pairs a photo filename with its verified flag, defaulting to empty and false.
 */
package com.drasario.kotlin.data.models

data class ResponseGetProfileUserPhoto(

    var filename: String = "",
    var isVerified: Boolean = false

)
