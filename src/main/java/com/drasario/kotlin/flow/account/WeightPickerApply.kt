/*
 * Dialog callback that writes the wheel picker's current weight text into tvWeightValue and saves
 * the same text through fragment.saveWeight.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerApply(
    private val picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun applyWeightSelection(dialog: MaterialDialog) {
        fragment.requireView().findViewById<TextView>(R.id.tvWeightValue).text = picker.currentItem
        // The weight is saved as the picker's display string, not as a parsed number.
        fragment.saveWeight(picker.currentItem)
    }

    override fun invoke(dialog: MaterialDialog) {
        applyWeightSelection(dialog)
    }
}
