/*
 * Account name and profile photo details that MenuPresenter shows in the view.
 */
package com.drasario.kotlin.flow.menu

data class LoadAccountViewModel(
    val username: String,
    val photoFilename: String,
    val photoIsPrivate: Boolean,
)
