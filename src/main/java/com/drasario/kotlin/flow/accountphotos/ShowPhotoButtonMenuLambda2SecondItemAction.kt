/*
 * Click action that sends the menu's activity and photoId to callRequestMakePhotoPublic.
 */
package com.drasario.kotlin.flow.accountphotos

internal class ShowPhotoButtonMenuLambda2SecondItemAction(val item: ShowPhotoButtonMenuLambda2SecondItem) : () -> Unit{
    override fun invoke() {
        AccountPhotosActivity.callRequestMakePhotoPublic(item.section.menu.activity, item.section.menu.photoId)
    }
}
