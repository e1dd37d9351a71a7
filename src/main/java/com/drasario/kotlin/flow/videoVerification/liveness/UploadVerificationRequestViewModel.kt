/*
 * Carries whether a liveness upload succeeded, plus any error text.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

data class UploadVerificationRequestViewModel constructor(val success: Boolean = false, val errorDescription: String = "")
