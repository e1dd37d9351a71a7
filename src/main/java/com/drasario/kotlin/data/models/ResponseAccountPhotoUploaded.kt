package com.drasario.kotlin.data.models

/**
 * Every flag defaults to false, so a missing field reads as not uploaded.
 */
data class ResponseAccountPhotoUploaded(

    /** General variables **/
    var success: Boolean = false,
    var error: Boolean = false,

    /** Custom response variables **/
    var accountPhotoUploaded: Boolean = false

)
