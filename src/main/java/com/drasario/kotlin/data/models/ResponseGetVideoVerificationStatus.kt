/*
 * Verification status holder where uid defaults to -1, status to 0, the flags to false and the
 * info to empty.
 */
package com.drasario.kotlin.data.models

data class ResponseGetVideoVerificationStatus(
    var success: Boolean = false,
    var error: Boolean = false,
    var uid: Int = -1,
    var status: Int = 0,
    var statusAdditionalInfo: String = "",
)
