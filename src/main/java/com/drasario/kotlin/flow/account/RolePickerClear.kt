package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class RolePickerClear(
    picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun clearRole(dialog: MaterialDialog) {
        (fragment.findCachedViewById(R.id.tvRoleValue) as TextView).text = ""
        // Clearing stores role id 0 together with a blank label.
        AccountFragment.saveRoleStatic(fragment, 0)
    }
}
