/*
 * Dialog button callback that shows a non-cancelable progress dialog, then asks the presenter to
 * delete the listed chats with the request flag set to false.
 */
package com.drasario.kotlin.flow.chats

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog

internal class DeleteChatsDialogLambda1(private val activity: FragmentActivity, private val fragment: ChatsFragment, private val list: List<Int>): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
        // Kept on the fragment so DisplayDeleteChatsRoutine can dismiss it and set it back to null
        // when the result arrives.
        fragment.progressDialog = ProgressDialog(activity)
        fragment.progressDialog?.setMessage(fragment.getString(R.string.general_please_wait))
        fragment.progressDialog?.setCancelable(false)
        fragment.progressDialog?.show()
        val request = DeleteChatsRequest(list, false)
        fragment.getPresenter().onChatDeleteRequested(request);
    }
}
