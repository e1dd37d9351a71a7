/*
 * Success and error flags plus didMakeAccountPhotoPrivate, all false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseMakeAccountPhotoPrivate(
    var success: Boolean = false,
    var error: Boolean = false,
    var didMakeAccountPhotoPrivate: Boolean = false
)
