/*
 * Dialog callback that opens UpgradeActivity: invoke hands off to openUpgrade, which starts an
 * explicit intent through the stored activity.
 */
package com.drasario.kotlin.flow.accountphotos

import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

internal class MakePhotoPrivateLambda2(private val dialog: MaterialDialog, private val activity: AccountPhotosActivity, extra: String) : (MaterialDialog) -> Unit{
    override fun invoke(p1: MaterialDialog) {
        this.openUpgrade(p1)
    }
    
    fun openUpgrade(it: MaterialDialog){
        // The context is taken from the constructor's dialog; the argument passed to invoke is not
        // read.
        val intent = Intent(dialog.view.context, UpgradeActivity::class.java)
        activity.startActivity(intent)
    }
}
