/*
 * Dialog button callback that starts UpgradeActivity through the fragment, building the Intent
 * with the activity as its context, and does nothing else with the dialog.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class DeleteMessagesLambda3(private val activity: FragmentActivity, private val fragment: ChatsFragment): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
                            val intent = Intent(activity, UpgradeActivity::class.java)
                            fragment.startActivity(intent)
    }
}
