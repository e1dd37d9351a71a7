/*
 * Click action that passes the menu's activity and photoId to callRequestPhotoView.
 */
package com.drasario.kotlin.flow.accountphotos

internal class ShowPhotoButtonMenuLambda10ItemAction(val item: ShowPhotoButtonMenuLambda10Item) : () -> Unit{
    override fun invoke() {
        AccountPhotosActivity.callRequestPhotoView(item.section.menu.activity, item.section.menu.photoId)
    }
}
