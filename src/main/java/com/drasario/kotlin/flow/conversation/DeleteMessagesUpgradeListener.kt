/*
 * Opens UpgradeActivity when used as a MaterialDialog callback. The intent is built from the
 * stored dialog's view context, not from the dialog passed to invoke, and the conversation
 * activity starts it.
 */
package com.drasario.kotlin.flow.conversation

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

class DeleteMessagesUpgradeListener(
    private val dialog: MaterialDialog,
    private val activity: ConversationActivity
) : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = openUpgrade(p1)

    private fun openUpgrade(it: MaterialDialog) {
        val intent = Intent(dialog.view.context, UpgradeActivity::class.java)
        activity.startActivity(intent)
    }
}
