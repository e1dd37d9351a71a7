/*
 * Holds success and error flags, both false until reassigned.
 */
package com.drasario.kotlin.data.models

data class ResponseBlockUser(
    var success: Boolean = false,
    var error: Boolean = false,
)
