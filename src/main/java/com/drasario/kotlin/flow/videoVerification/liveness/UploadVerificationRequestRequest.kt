/*
 * Holds the four local image paths handed to the liveness upload.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

data class UploadVerificationRequestRequest constructor(val imageSmilingPath: String = "", val imageClosedEyesPath: String = "", val imageInitialPath: String = "", val imageLookingPath: String = "")
