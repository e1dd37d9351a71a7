/*
 * Dialog button callback that forwards an already built delete request to the fragment's
 * presenter, with no progress dialog shown.
 */
package com.drasario.kotlin.flow.chats

import com.afollestad.materialdialogs.MaterialDialog

internal class DeleteMessagesLambda1(private val request: DeleteChatsRequest, private val fragment: ChatsFragment): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
                            fragment.getPresenter().onChatDeleteRequested(request)
    }
}
