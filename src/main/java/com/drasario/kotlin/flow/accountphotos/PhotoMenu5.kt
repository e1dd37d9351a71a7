package com.drasario.kotlin.flow.accountphotos

import android.content.Context
import android.view.View
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder

/**
 * Fills the photo button popup menu with its single section.
 */
internal class PhotoMenu5
    (val activity: AccountPhotosActivity,
     val photoId: Int,
     context: Context,
     val view: View) : (MaterialPopupMenuBuilder) -> Unit {

    // A single section holding only the view item, with no make-private option, unlike PhotoMenu4
    // and PhotoMenu9.
    override fun invoke(builder: MaterialPopupMenuBuilder) {
        builder
            .section(PhotoMenu5Section(this))
    }
}
