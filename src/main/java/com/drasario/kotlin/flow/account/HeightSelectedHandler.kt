/*
 * Dialog callback that writes the picker's current item to the height TextView and saves it as
 * text, so, unlike the age handler, no number parsing happens.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class HeightSelectedHandler(private val picker: WheelPicker, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onHeightSelected(dialog: MaterialDialog) {

        fragment.requireView().findViewById<TextView>(R.id.tvHeightValue).text = picker.currentItem
        fragment.saveHeight(picker.currentItem)
    }

    override fun invoke(dialog: MaterialDialog) {
        onHeightSelected(dialog)
    }
}
