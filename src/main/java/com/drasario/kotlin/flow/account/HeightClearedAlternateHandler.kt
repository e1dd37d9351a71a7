/*
 * Dialog callback that clears the height by blanking the height TextView and passing an empty
 * string to saveHeight; its body matches HeightClearedHandler.
 */
package com.drasario.kotlin.flow.account

import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class HeightClearedAlternateHandler(picker: WheelPicker, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onHeightCleared(dialog: MaterialDialog) {

        fragment.requireView().findViewById<TextView>(R.id.tvHeightValue).text = ""
        fragment.saveHeight("")
    }

    override fun invoke(dialog: MaterialDialog) {
        onHeightCleared(dialog)
    }
}
