/*
 * Configures the menu's only item by setting its label from a string resource and attaching a
 * click action, reaching the activity through section.menu.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.drasario.R

internal class ShowPhotoButtonMenuLambda10Item(val section: ShowPhotoButtonMenuLambda10Section) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        this.configureItem(p1)
    }
    
    fun configureItem(item: MaterialPopupMenuBuilder.ItemHolder){
        item.label = section.menu.activity.getString(R.string.title_view_profile)
        // The action keeps this item so it can walk back to the menu's photoId.
        item.callback = ShowPhotoButtonMenuLambda10ItemAction(this)
    }

}
