/*
 * Mutable place record holding a title, an address and coordinates, defaulting to empty strings
 * and 0.0.
 */
package com.drasario.kotlin.data.models

data class LocationResult (
    var title: String = "",
    var address: String = "",
    var lat: Double = 0.0,
    var lon: Double = 0.0
)
