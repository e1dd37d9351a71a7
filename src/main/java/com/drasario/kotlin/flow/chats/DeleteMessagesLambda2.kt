/*
 * Dialog button callback that opens UpgradeActivity; the activity only serves as the Intent's
 * context, while the fragment is the one that starts it.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class DeleteMessagesLambda2(private val activity: FragmentActivity, private val fragment: ChatsFragment): (MaterialDialog) -> Unit {
    override fun invoke(dialog: MaterialDialog) {
                            val intent = Intent(activity, UpgradeActivity::class.java)
                            fragment.startActivity(intent)
    }
}
