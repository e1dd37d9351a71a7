/*
 * Describes one ad with success and error flags, an id, a colour, destination and image URLs, and
 * a duration; the numbers default to -1 and the strings to empty.
 */
package com.drasario.kotlin.data.models

data class ResponseGetFrontalAds(
    var success: Boolean = false,
    var error: Boolean = false,
    var uid: Int = -1,
    var backgroundColor: String = "",
    var destinationUrl: String = "",
    var imageUrl: String = "",
    var duration: Int = -1
)
