/*
 * Sets up the first menu item: the label comes from the activity's string resource and the click
 * callback is a new action holding this item.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.drasario.R

internal class ShowPhotoButtonMenuLambda3FirstItem(val section: ShowPhotoButtonMenuLambda3Section) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        this.configureItem(p1)
    }
    
    fun configureItem(item: MaterialPopupMenuBuilder.ItemHolder){
        item.label = section.menu.activity.getString(R.string.title_view_profile)
        // On tap, the action reaches photoId through item.section.menu.
        item.callback = ShowPhotoButtonMenuLambda3FirstItemAction(this)
    }

}
