/*
 * Holds success and error flags plus a fresh, empty mutable list of travel search locations.
 */
package com.drasario.kotlin.data.models

data class ResponseGetTravelSearch(
    var success: Boolean = false,
    var error: Boolean = false,
    var locations: MutableList<ResponseGetTravelSearchLocation> = arrayListOf(),
)
