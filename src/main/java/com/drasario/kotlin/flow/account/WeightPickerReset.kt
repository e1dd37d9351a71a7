package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerReset(
    picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun resetWeight(dialog: MaterialDialog) {
        (fragment.findCachedViewById(R.id.tvWeightValue) as TextView).text = ""
        // This has the same effect as clearing: a blank label and an empty saved weight.
        AccountFragment.saveWeightStatic(fragment, "")
    }
}
