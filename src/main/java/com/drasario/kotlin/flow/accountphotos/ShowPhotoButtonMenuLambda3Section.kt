/*
 * Section block: invoke forwards to addItems, which adds two items built from this section, so
 * each can reach the menu's activity and photoId.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class ShowPhotoButtonMenuLambda3Section(val menu: ShowPhotoButtonMenuLambda3) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.SectionHolder) {
        this.addItems(p1)
    }
    
    fun addItems(section: MaterialPopupMenuBuilder.SectionHolder){
        // Items are added in call order: the view item first, then the make-private item.
        section.item(ShowPhotoButtonMenuLambda3FirstItem(this))
        section.item(ShowPhotoButtonMenuLambda3SecondItem(this))
    }

}
