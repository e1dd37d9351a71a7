/*
 * Success and error flags plus didReorderAccountPhotos, all false until set.
 */
package com.drasario.kotlin.data.models

data class ResponseReorderAccountPhotos(
    var success: Boolean = false,
    var error: Boolean = false,
    var didReorderAccountPhotos: Boolean = false
)
