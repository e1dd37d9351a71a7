/*
 * Listener for the membership button of the free trial prompt. It ignores the dialog it receives
 * and starts UpgradeActivity from the listener's activity, with an intent built on the tapped
 * view's context.
 */
package com.drasario.kotlin.flow.conversation

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class UpgradePromptListenerTwo(
    private val outer: ConversationItemListener,
    private val view: View
) : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = openUpgrade(p1)

    private fun openUpgrade(it: MaterialDialog) {
        val intent = Intent(view.context, UpgradeActivity::class.java)
        outer.activity.startActivity(intent)
    }
}
