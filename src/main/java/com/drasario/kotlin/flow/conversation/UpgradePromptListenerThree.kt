/*
 * Listener for the trial button in the yearly-price upgrade prompt. It opens UpgradeActivity,
 * using the tapped view's context for the intent and the listener's activity to start it, and
 * ignores the dialog.
 */
package com.drasario.kotlin.flow.conversation

import android.content.Intent
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class UpgradePromptListenerThree(
    private val outer: ConversationItemListener,
    private val view: View
) : (MaterialDialog) -> Unit {
    override fun invoke(p1: MaterialDialog) = openUpgrade(p1)
    private fun openUpgrade(it: MaterialDialog) {
        val intent = Intent(view.context, UpgradeActivity::class.java)
        outer.activity.startActivity(intent)
    }
}
