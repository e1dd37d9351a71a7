/*
 * Dialog callback that blanks tvWeightValue and saves an empty weight string; the picker argument
 * is not read.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class WeightPickerClear(
    picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun clearWeight(dialog: MaterialDialog) {
        fragment.requireView().findViewById<TextView>(R.id.tvWeightValue).text = ""
        // An empty string is the value stored for the cleared weight.
        fragment.saveWeight("")
    }

    override fun invoke(dialog: MaterialDialog) {
        clearWeight(dialog)
    }
}
