/*
 * Dialog callback that clears the age by blanking the fragment's age TextView and saving -1
 * through AccountFragment.saveAge.
 */
package com.drasario.kotlin.flow.account

import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.R

class AgeClearedHandler(picker: WheelPicker, private val anchor: View, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onAgeCleared(dialog: MaterialDialog) {

        fragment.requireView().findViewById<TextView>(R.id.tvAgeValue).text = ""
        // -1 is sent on clearing, whereas AgeSelectedHandler sends the parsed picker number.
        fragment.saveAge(-1)
    }

    override fun invoke(dialog: MaterialDialog) {
        onAgeCleared(dialog)
    }
}
