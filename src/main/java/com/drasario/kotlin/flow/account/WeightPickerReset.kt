/*
 * Dialog callback that does the same as the clear callback: it blanks tvWeightValue and saves an
 * empty weight string.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerReset(
    picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun resetWeight(dialog: MaterialDialog) {
        fragment.requireView().findViewById<TextView>(R.id.tvWeightValue).text = ""
        // The weight is stored as an empty string, just as in WeightPickerClear.
        fragment.saveWeight("")
    }

    override fun invoke(dialog: MaterialDialog) {
        resetWeight(dialog)
    }
}
