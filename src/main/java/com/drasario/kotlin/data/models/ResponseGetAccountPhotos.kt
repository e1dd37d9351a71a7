/*
 * Success and error flags plus a photo list that defaults to an empty ArrayList rather than null.
 */
package com.drasario.kotlin.data.models

data class ResponseGetAccountPhotos(
    var success: Boolean = false,
    var error: Boolean = false,
    var photos: MutableList<ResponseGetAccountPhotos_Photo> = ArrayList()
)
