/*
 * Works as a (MaterialDialog) -> Unit handler. When invoked, it creates an intent for the upgrade
 * screen from the stored activity and launches it through the profile fragment's startActivity.
 */
package com.drasario.kotlin.flow.profile

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.upgrade.UpgradeActivity

class OpenUpgradeAction4(private val activity: FragmentActivity?, private val fragment: ProfileFragment) : (MaterialDialog) -> Unit {
    override fun invoke(mat: MaterialDialog) = openUpgradeActivity(mat)

    private fun openUpgradeActivity(mat: MaterialDialog) {
        val intent = Intent(activity, UpgradeActivity::class.java)
        fragment.startActivity(intent)
    }
}
