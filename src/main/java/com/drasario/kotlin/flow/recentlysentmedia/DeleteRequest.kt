/*
 * Carries the media type and the items chosen for deletion to the presenter's delete call.
 */
package com.drasario.kotlin.flow.recentlysentmedia

data class DeleteRequest(
    val viewType: String,
    val recentlySentMedia: MutableList<RecentlySentMediaModels.RecentlySentMedia>
)
