/*
 * Carries success and error flags plus a submitted-successfully flag, all three false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseSubmitVideoVerificationRequest(
    var success: Boolean = false,
    var error: Boolean = false,
    var didSubmitSuccessfully: Boolean = false
)
