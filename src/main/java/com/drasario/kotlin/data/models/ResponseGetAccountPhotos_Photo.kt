/*
 * A single photo entry: number defaults to -1, the strings to empty and isVerified to false.
 */
package com.drasario.kotlin.data.models

data class ResponseGetAccountPhotos_Photo(
    var filename: String = "",
    var number: Int = -1,
    var ratingStatus: String = "",
    var isVerified: Boolean = false
)
