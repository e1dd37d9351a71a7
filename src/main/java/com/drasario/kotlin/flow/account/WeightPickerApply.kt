package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerApply(
    private val picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun applyWeightSelection(dialog: MaterialDialog) {
        (fragment.findCachedViewById(R.id.tvWeightValue) as TextView).text = picker.currentItem
        // The picker's current item text is shown and saved as it is, with no conversion.
        AccountFragment.saveWeightStatic(fragment, picker.currentItem)
    }
}
