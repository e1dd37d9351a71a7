/*
 * Click action that sends the menu's activity and photoId to callMakePhotoPrivate, not a
 * callRequest method.
 */
package com.drasario.kotlin.flow.accountphotos

internal class ShowPhotoButtonMenuLambda3SecondItemAction(val item: ShowPhotoButtonMenuLambda3SecondItem) : () -> Unit{
    override fun invoke() {
        AccountPhotosActivity.callMakePhotoPrivate(item.section.menu.activity, item.section.menu.photoId)
    }
}
