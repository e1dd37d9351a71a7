/*
 * Dialog callback that blanks the tvRoleValue view and saves role id 0 through fragment.saveRole;
 * the picker argument is not read.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class RolePickerClear(
    picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun clearRole(dialog: MaterialDialog) {
        fragment.requireView().findViewById<TextView>(R.id.tvRoleValue).text = ""
        // Role id 0 is stored here for the cleared state, unlike the apply path, which derives the
        // id from the picker label.
        fragment.saveRole(0)
    }

    override fun invoke(dialog: MaterialDialog) {
        clearRole(dialog)
    }
}
