/*
 * Describes a track button by its id, two names and icon name.
 */
package com.drasario.kotlin.flow.profile

data class TrackButton(val id: String,
                       val shortName: String,
                       val longName: String,
                       val iconName: String)
