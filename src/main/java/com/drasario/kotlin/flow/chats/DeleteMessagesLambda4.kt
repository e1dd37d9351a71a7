/*
 * Dialog button callback that hands a prepared DeleteChatsRequest straight to the fragment's
 * presenter, without showing progress.
 */
package com.drasario.kotlin.flow.chats

import com.afollestad.materialdialogs.MaterialDialog

internal class DeleteMessagesLambda4(private val request: DeleteChatsRequest, private val fragment: ChatsFragment): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
                            fragment.getPresenter().onChatDeleteRequested(request)
    }
}
