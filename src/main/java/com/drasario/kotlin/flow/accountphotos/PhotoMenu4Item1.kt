/*
 * Configures the section's first item, taking its label from the menu's activity resources and
 * attaching a callback that keeps this item as parent.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class PhotoMenu4Item1(val parent: PhotoMenu4Section): (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.apply {
            label = parent.parent.activity.getString(2131886184)
            callback = PhotoMenu4Item1Callback(this@PhotoMenu4Item1)
        }
    }
}
