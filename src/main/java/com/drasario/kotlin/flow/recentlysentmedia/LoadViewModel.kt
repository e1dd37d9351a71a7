/*
 * Wraps the full list, action buttons included, that the presenter hands to the view.
 */
package com.drasario.kotlin.flow.recentlysentmedia

data class LoadViewModel(
    val recentlySentMedia: MutableList<RecentlySentMediaModels.RecentlySentMedia>
)
