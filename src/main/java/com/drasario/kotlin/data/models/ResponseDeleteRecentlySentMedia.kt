/*
 * Three mutable flags, all false by default, describe the outcome of deleting recently sent media.
 */
package com.drasario.kotlin.data.models

data class ResponseDeleteRecentlySentMedia(
    var success: Boolean = false,
    var error: Boolean = false,
    var didDeleteRecentSentMedia: Boolean = false,
)
