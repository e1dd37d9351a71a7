/*
 * On selection, climbs item, section, then menu to request viewing the menu's photo.
 */
package com.drasario.kotlin.flow.accountphotos

internal class PhotoMenu9Item1Callback(
    private val parent: PhotoMenu9Item1
) : () -> Unit {
    override fun invoke() {
        val p = parent.parent.parent
        p.activity.requestPhotoView(p.photoId)
    }
}
