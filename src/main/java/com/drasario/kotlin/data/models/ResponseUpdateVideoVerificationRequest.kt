/*
 * Response body for a video verification update, with success, error and didUpdateSuccessfully
 * flags.
 */
package com.drasario.kotlin.data.models

data class ResponseUpdateVideoVerificationRequest (
    var success: Boolean = false,
    var error: Boolean = false,
    var didUpdateSuccessfully: Boolean = false
)
