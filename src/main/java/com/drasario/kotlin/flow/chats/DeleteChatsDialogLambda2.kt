/*
 * Dialog button callback that matches DeleteChatsDialogLambda1 except that the DeleteChatsRequest
 * flag is true: it shows a non-cancelable progress dialog and then sends the request for the
 * listed chats to the presenter.
 */
package com.drasario.kotlin.flow.chats

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog

internal class DeleteChatsDialogLambda2(private val activity: FragmentActivity, private val fragment: ChatsFragment, private val list: List<Int>): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        fragment.progressDialog = ProgressDialog(activity)
        fragment.progressDialog?.setMessage(fragment.getString(R.string.general_please_wait))
        fragment.progressDialog?.setCancelable(false)
        fragment.progressDialog?.show()
                            // The progress dialog is already showing here and is dismissed by
                            // DisplayDeleteChatsRoutine once the result arrives.
                            val request = DeleteChatsRequest(list, true)
                            fragment.getPresenter().onChatDeleteRequested(request);
    }
}
