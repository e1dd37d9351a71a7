/*
 * Configures the section's first item, taking its label from the menu's activity resources and
 * attaching a callback that keeps this item as parent.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class PhotoMenu9Item1(val parent: PhotoMenu9Section): (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.apply {
            label = parent.parent.activity.getString(2131886184)
            callback = PhotoMenu9Item1Callback(this@PhotoMenu9Item1)
        }
    }
}
