package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Fills the photo button popup menu with its single section.
 */
internal class PhotoMenu4
    (val activity: AccountPhotosActivity,
     val photoId: Int,
     context: Context,
     val view: View) : (MaterialPopupMenuBuilder) -> Unit {

    // One section only; its items reach activity and photoId back through this instance as their
    // parent.
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder
            .section(PhotoMenu4Section(this))
    }
}
