package com.drasario.kotlin.helpers

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionHelper {

    /**
     * Runs onResult(true) at once when every permission is already granted. Otherwise asks for the
     * missing ones under requestCode; the fragment handles the answer in onRequestPermissionsResult.
     */
    fun requestPermissions(fragment: Fragment, permissions: List<String>, requestCode: Int, onResult: (Boolean) -> Unit) {
        val missing = missingPermissions(fragment.requireContext(), permissions)
        if (missing.isEmpty()) {
            onResult(true)
        } else {
            fragment.requestPermissions(missing.toTypedArray(), requestCode)
        }
    }

    /**
     * As above, for an activity, which handles the answer in onRequestPermissionsResult.
     */
    fun requestPermissions(activity: Activity, permissions: List<String>, requestCode: Int, onResult: (Boolean) -> Unit) {
        val missing = missingPermissions(activity, permissions)
        if (missing.isEmpty()) {
            onResult(true)
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        }
    }

    private fun missingPermissions(context: Context, permissions: List<String>): List<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

    fun enableView(view: View) {
        view.isEnabled = true
    }

    fun disableView(view: View) {
        view.isEnabled = false
    }

    fun markSelected(view: View) {
        view.isSelected = true
    }
}
