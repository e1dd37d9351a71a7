/*
 * Dialog callback that copies the wheel picker's current role label into the tvRoleValue view and
 * saves the role as an integer id through fragment.saveRole.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R
import com.drasario.kotlin.data.models.GetUsersResponse.AttributeLabels

class RolePickerApply(
    private val picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun applyRoleSelection(dialog: MaterialDialog) {
        fragment.requireView().findViewById<TextView>(R.id.tvRoleValue).text = picker.currentItem
        val roleName = picker.currentItem
        // The label is turned into a role value first, then into an int, so it must match a text
        // that AttributeLabels.roleFromString accepts.
        val roleFromLabel = AttributeLabels.roleFromString(roleName)
        val roleId = AttributeLabels.roleToInt(roleFromLabel)
        fragment.saveRole(roleId)
    }

    override fun invoke(dialog: MaterialDialog) {
        applyRoleSelection(dialog)
    }
}
