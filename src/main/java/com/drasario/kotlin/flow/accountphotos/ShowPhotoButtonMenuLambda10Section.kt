/*
 * Section block: invoke forwards to addItem, which adds exactly one item built from this section
 * so it can reach the menu's activity and photoId.
 */
package com.drasario.kotlin.flow.accountphotos

import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class ShowPhotoButtonMenuLambda10Section(val menu: ShowPhotoButtonMenuLambda10) : (MaterialPopupMenuBuilder.SectionHolder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder.SectionHolder) {
        this.addItem(p1)
    }
    
    fun addItem(section: MaterialPopupMenuBuilder.SectionHolder){
        section.item(ShowPhotoButtonMenuLambda10Item(this))
    }

}
