/*
 * Configures the section's second item, taking its label from the menu's activity resources and
 * attaching a callback that keeps this item as parent.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class PhotoMenu4Item2(val parent: PhotoMenu4Section): (MaterialPopupMenuBuilder.ItemHolder) -> Unit {
    override fun invoke(item: MaterialPopupMenuBuilder.ItemHolder) {
        item.apply {
            label = parent.parent.activity.getString(2131886185)
            callback = PhotoMenu4Item2Callback(this@PhotoMenu4Item2)
        }
    }
}
