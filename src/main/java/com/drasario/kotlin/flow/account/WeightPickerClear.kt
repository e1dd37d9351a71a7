package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerClear(
    picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun clearWeight(dialog: MaterialDialog) {
        (fragment.findCachedViewById(R.id.tvWeightValue) as TextView).text = ""
        // Weight is saved as text, so clearing stores an empty string to match the blank label.
        AccountFragment.saveWeightStatic(fragment, "")
    }
}
