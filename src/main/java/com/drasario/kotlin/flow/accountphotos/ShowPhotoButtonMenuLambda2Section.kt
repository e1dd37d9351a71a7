/*
 * Section block: invoke forwards to addItems, which adds two items built from this section, so
 * each can reach the menu's activity and photoId.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class ShowPhotoButtonMenuLambda2Section(val menu: ShowPhotoButtonMenuLambda2) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.SectionHolder) {
        this.addItems(p1)
    }
    
    fun addItems(section: MaterialPopupMenuBuilder.SectionHolder){
        // Items are added in call order: the view item first, then the make-public item.
        section.item(ShowPhotoButtonMenuLambda2FirstItem(this))
        section.item(ShowPhotoButtonMenuLambda2SecondItem(this))
    }

}
