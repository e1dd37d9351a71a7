/*
 * Serves as a dialog callback that copies the picker's current weight into the fragment's weight
 * label and saves it; the dialog argument is unused.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

internal class WeightPickerLambda(
    private val picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

  override fun invoke(p1: MaterialDialog) {

    val selectedWeight = picker.currentItem

    // requireView throws if the fragment has no view.
    val tv_weight_value = fragment.requireView().findViewById<TextView>(R.id.tvWeightValue)

    tv_weight_value.text = selectedWeight

    fragment.saveWeight(selectedWeight)
  }
}
