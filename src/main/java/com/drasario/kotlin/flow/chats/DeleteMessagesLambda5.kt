/*
 * Dialog button callback that launches UpgradeActivity from the fragment, with the given activity
 * used as the context of the explicit Intent.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class DeleteMessagesLambda5(private val activity: FragmentActivity, private val fragment: ChatsFragment): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
                            val intent = Intent(activity, UpgradeActivity::class.java)
                            fragment.startActivity(intent)
    }
}
