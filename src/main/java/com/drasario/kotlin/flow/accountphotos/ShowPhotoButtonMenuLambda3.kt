/*
 * Popup-menu builder block: invoke forwards to buildMenu, which adds one section holding this
 * instance.
 */
package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class ShowPhotoButtonMenuLambda3(val activity: AccountPhotosActivity, val photoId: Int, context: Context, val view: View) : (MaterialPopupMenuBuilder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder) {
        this.buildMenu(p1)
    }
    
    fun buildMenu(builder: MaterialPopupMenuBuilder){
        // Both of the section's items read activity and photoId back through this object.
        builder.section(ShowPhotoButtonMenuLambda3Section(this))
    }

}
