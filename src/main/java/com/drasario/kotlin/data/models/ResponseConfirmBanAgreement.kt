/*
 * Holds success, error and didConfirmBanAgreement flags, each defaulting to false.
 */
package com.drasario.kotlin.data.models

data class ResponseConfirmBanAgreement(
    var success: Boolean = false,
    var error: Boolean = false,
    var didConfirmBanAgreement: Boolean = false,
)
