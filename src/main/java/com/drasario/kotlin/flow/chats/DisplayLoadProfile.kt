/*
 * Acts on a profile lookup for another user. A BLOCKED status shows a dialog offering to unblock
 * through unblockUser. A DELETED status shows an informational dialog. Any other status opens
 * ProfilePagerActivity on that user.
 */
package com.drasario.kotlin.flow.chats

import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.profile.ProfilePagerActivity

internal fun ChatsFragment.displayLoadProfile(activity: FragmentActivity, viewModel: LoadProfileViewModel) {

    // The blocking message depends on AppSettingsApplication.isDrasaRio(). It is computed before
    // the status check, although only the BLOCKED branch uses it.
    val message =
            if (AppSettingsApplication.isDrasaRio()) {
                getString(R.string.blocking_status_who_is_blocked)
            } else {
                getString(R.string.blocking_status_message_who_did_me)
            }

    when (viewModel.status) {
        ChatsModels.Status.BLOCKED -> {

            MaterialDialog(activity).show {
                message(text = message)
                positiveButton(R.string.material_alert_dialog_fragment_tag_ok)
                // The unblock action sits on the negative button, while the positive OK button
                // only closes the dialog.
                negativeButton(R.string.fragment_chats_handler_are_you_sure_you_want_to_unblock_unblock) {
                    unblockUser(viewModel.otherUserId)
                }
            }
        }
        ChatsModels.Status.DELETED -> {
            MaterialDialog(activity).show {
                message(R.string.fragment_chats_handler_user_account_was_deleted)
                negativeButton(R.string.fragment_chats_handler_ok_cancel)
            }
        }
        else -> {
            // A one-element id array with starting index 0 opens only this user's profile.
            startActivity(ProfilePagerActivity.createIntent(
                    activity,
                    intArrayOf(viewModel.otherUserId),
                    0
            ))
        }
    }
}
