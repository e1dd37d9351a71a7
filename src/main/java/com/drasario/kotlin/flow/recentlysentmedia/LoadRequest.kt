/*
 * Pairs a user id with the media type that picks the photo or video branch when media is loaded.
 */
package com.drasario.kotlin.flow.recentlysentmedia

data class LoadRequest internal constructor(val otherUserId: Int, val viewType: String)
