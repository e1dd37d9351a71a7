/*
 * Holds success and error flags plus message text, which is empty by default.
 */
package com.drasario.kotlin.data.models

data class ResponseGetServiceAnnouncement(
    var success: Boolean = false,
    var error: Boolean = false,
    var message: String = "",
)
