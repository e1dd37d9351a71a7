package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R
import com.drasario.kotlin.data.models.AttributeLabels

class RolePickerApply(
    private val picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun applyRoleSelection(dialog: MaterialDialog) {
        (fragment.findCachedViewById(R.id.tvRoleValue) as TextView).text = picker.currentItem
        val roleName = picker.currentItem
        // The shown label is mapped back to a role and then to its id, so the id is stored rather
        // than the text.
        val roleFromLabel = AttributeLabels.roleFromLabel(roleName)
        val roleId = AttributeLabels.roleId(roleFromLabel)
        AccountFragment.saveRoleStatic(fragment, roleId)
    }
}
