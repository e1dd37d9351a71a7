/*
 * Opens the upgrade screen from a dialog button callback by starting UpgradeActivity.
 */
package com.drasario.kotlin.flow.profile

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

class BlockUserUpgradeAction5(private val activity: FragmentActivity, private val fragment: ProfileFragment) {

  fun openUpgrade(dialog: MaterialDialog) {
    val intent = Intent(activity, UpgradeActivity::class.java)
    // The activity only serves as the intent's context, while the fragment launches the screen.
    fragment.startActivity(intent)
  }
}
