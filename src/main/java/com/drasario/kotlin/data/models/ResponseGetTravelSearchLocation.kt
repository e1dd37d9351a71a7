/*
 * Place name with coordinates, where lat and lon both default to -1.0 rather than 0.0.
 */
package com.drasario.kotlin.data.models

data class ResponseGetTravelSearchLocation(
    var placeName: String = "",
    var lat:Double = -1.0,
    var lon:Double = -1.0
)
