/*
 * Success and error flags plus didMakeAccountPhotoPublic, all false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseMakeAccountPhotoPublic(
    var success: Boolean = false,
    var error: Boolean = false,
    var didMakeAccountPhotoPublic: Boolean = false
)
