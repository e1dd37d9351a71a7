package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Fills the photo button popup menu with its single section.
 */
internal class PhotoMenu3
    (val activity: AccountPhotosActivity,
     val photoId: Int,
     context: Context,
     val view: View) : (MaterialPopupMenuBuilder) -> Unit {

    // The builder gets exactly one section, so every item in this menu lives inside it.
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder
            .section(PhotoMenu3Section(this))
    }
}
