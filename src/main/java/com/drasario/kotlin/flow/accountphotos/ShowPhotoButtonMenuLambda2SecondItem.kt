/*
 * Sets up the second menu item: its label is the make-public string and its callback is an action
 * that keeps this item for lookup.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.drasario.R

internal class ShowPhotoButtonMenuLambda2SecondItem(val section: ShowPhotoButtonMenuLambda2Section) : (MaterialPopupMenuBuilder.ItemHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.ItemHolder) {
        this.configureItem(p1)
    }
    
    fun configureItem(item: MaterialPopupMenuBuilder.ItemHolder){
        item.label = section.menu.activity.getString(R.string.action_make_public)
        // Tapping runs the action, which resolves activity and photoId through this chain.
        item.callback = ShowPhotoButtonMenuLambda2SecondItemAction(this)
    }

}
