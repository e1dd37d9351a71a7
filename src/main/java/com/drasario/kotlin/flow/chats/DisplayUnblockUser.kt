/*
 * Handles an unblock result by first closing any progress dialog. It then opens the user's profile
 * on success or shows an error dialog on failure.
 */
package com.drasario.kotlin.flow.chats

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.flow.profile.ProfilePagerActivity

internal fun ChatsFragment.displayUnblockUser(activity: FragmentActivity, viewModel: UnblockViewModel) {
    progressDialog?.dismiss(true)
    // The field is nulled after dismissal so later code sees no dialog in progress.
    progressDialog = null


    if (viewModel.isSuccess) {
        startActivity(ProfilePagerActivity.createIntent(
                activity,
                intArrayOf(viewModel.otherUserId),
                0
        ))
    } else {
        MaterialDialog(activity).show {
            message(text = "${getString(R.string.fragment_chats_handler_you_should_not_be_seeing_this)} x594")
            negativeButton(R.string.fragment_chats_handler_ok_cancel)
        }
    }
}
