/*
 * Holds success, error and didDeleteAccountPhoto flags, all false unless set otherwise.
 */
package com.drasario.kotlin.data.models

data class ResponseDeleteAccountPhoto(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeleteAccountPhoto: Boolean = false,
)
