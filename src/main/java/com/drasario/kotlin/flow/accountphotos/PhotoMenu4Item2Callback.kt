/*
 * On selection, climbs item, section, then menu to make the menu's photo private.
 */
package com.drasario.kotlin.flow.accountphotos

internal class PhotoMenu4Item2Callback(
    private val parent: PhotoMenu4Item2
) : () -> Unit {
    override fun invoke() {
        val p = parent.parent.parent
        p.activity.makePhotoPrivate(p.photoId)
    }
}
