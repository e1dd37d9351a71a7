package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Fills the photo button popup menu with its single section.
 */
internal class PhotoMenu9
    (val activity: AccountPhotosActivity,
     val photoId: Int,
     context: Context,
     val view: View) : (MaterialPopupMenuBuilder) -> Unit {

    override fun invoke(builder: MaterialPopupMenuBuilder) {
        // Same two-item layout as PhotoMenu4, and items reach activity and photoId through this
        // instance.
        builder
            .section(PhotoMenu9Section(this))
    }
}
