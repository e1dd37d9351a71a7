/*
 * Popup-menu builder block for a photo button: invoke forwards to buildMenu, which adds a single
 * section built from this instance.
 */
package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

internal class ShowPhotoButtonMenuLambda10(val activity: AccountPhotosActivity, val photoId: Int, context: Context, val view: View) : (MaterialPopupMenuBuilder) -> Unit{
    override fun invoke(p1: MaterialPopupMenuBuilder) {
        this.buildMenu(p1)
    }
    
    fun buildMenu(builder: MaterialPopupMenuBuilder){
        // The section keeps this object so its item can later read activity and photoId.
        builder.section(ShowPhotoButtonMenuLambda10Section(this))
    }

}
