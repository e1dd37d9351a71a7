/*
 * Holds success, error and didDeactivateDoNotDisturb flags; each starts false and is reassignable.
 */
package com.drasario.kotlin.data.models

data class ResponseDeactivateDoNotDisturb(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeactivateDoNotDisturb: Boolean = false,
)
