/*
 * Unlike the other models here, no property has a default, so construction needs all seven values:
 * two flags, an error description and four destination URL strings.
 */
package com.drasario.kotlin.data.models

data class ResponseUploadVideoVerificationMediaRequest(
    var success: Boolean,
    var error: Boolean,
    var errorDescription: String,
    var imageSmilingDestinationUrl: String,
    var imageClosedEyesDestinationUrl: String,
    var imageInitialDestinationUrl: String,
    var imageLookingDestinationUrl: String
)
