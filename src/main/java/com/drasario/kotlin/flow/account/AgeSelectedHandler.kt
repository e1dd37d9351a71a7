/*
 * Dialog callback that copies the wheel picker's current item into the age TextView and saves it
 * as an Int through saveAge.
 */
package com.drasario.kotlin.flow.account

import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class AgeSelectedHandler(private val picker: WheelPicker, private val anchor: View, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onAgeSelected(dialog: MaterialDialog) {

        fragment.requireView().findViewById<TextView>(R.id.tvAgeValue).text = picker.currentItem
        // Integer.parseInt throws NumberFormatException unless the item is a decimal integer; for
        // example "34" saves 34.
        fragment.saveAge(Integer.parseInt(picker.currentItem))
    }

    override fun invoke(dialog: MaterialDialog) {
        onAgeSelected(dialog)
    }
}
