/*
 * Adds one item, for viewing the photo, to the section; the item keeps this section to reach the
 * menu.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class PhotoMenu5Section(
    val parent: PhotoMenu5
) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit {

    override fun invoke(holder: MaterialPopupMenuBuilder.SectionHolder) {
        holder.item(PhotoMenu5Item1(this))
    }
}
