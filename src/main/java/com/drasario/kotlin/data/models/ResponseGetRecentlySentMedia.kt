/*
 * Carries success and error flags and a list of sent-media strings that is new for each instance.
 */
package com.drasario.kotlin.data.models

data class ResponseGetRecentlySentMedia(

    var success: Boolean = false,
    var error: Boolean = false,

    var recentlySentMedia: MutableList<String> = ArrayList<String>()

)
