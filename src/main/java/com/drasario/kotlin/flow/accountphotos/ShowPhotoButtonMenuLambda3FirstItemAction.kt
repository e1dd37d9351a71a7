/*
 * Click action that sends the menu's activity and photoId to callRequestPhotoView.
 */
package com.drasario.kotlin.flow.accountphotos

internal class ShowPhotoButtonMenuLambda3FirstItemAction(val item: ShowPhotoButtonMenuLambda3FirstItem) : () -> Unit{
    override fun invoke() {
        AccountPhotosActivity.callRequestPhotoView(item.section.menu.activity, item.section.menu.photoId)
    }
}
