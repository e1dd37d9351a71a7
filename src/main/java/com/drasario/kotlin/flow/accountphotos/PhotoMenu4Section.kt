/*
 * Adds the section's two items in order, viewing then making private; each item keeps this section
 * to reach the menu.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class PhotoMenu4Section(
    val parent: PhotoMenu4
) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit {

    override fun invoke(holder: MaterialPopupMenuBuilder.SectionHolder) {
        holder.item(PhotoMenu4Item1(this))
        holder.item(PhotoMenu4Item2(this))
    }
}
