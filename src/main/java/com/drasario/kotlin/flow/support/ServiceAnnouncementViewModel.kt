/*
 * Holds one service-announcement message; an empty string means nothing to show.
 */
package com.drasario.kotlin.flow.support

data class ServiceAnnouncementViewModel(val message: String = "") {
    override fun toString(): String = "LoadServiceAnnouncementViewModel(message=$message)"
}
