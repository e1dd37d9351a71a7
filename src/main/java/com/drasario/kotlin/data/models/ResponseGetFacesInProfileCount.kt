/*
 * Carries a count with success and error flags; count starts at -1, so an unset value differs from
 * a real zero.
 */
package com.drasario.kotlin.data.models

data class ResponseGetFacesInProfileCount(
    var success: Boolean = false,
    var error: Boolean = false,
    var count: Int = -1
)
