/*
 * Dialog callback that flips the measurement-system override to the opposite of the current
 * system, then calls showHeightPicker on the fragment.
 */
package com.drasario.kotlin.flow.account

import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.kotlin.AppSettingsApplication

class MeasurementToggledHandler(picker: WheelPicker, private val fragment: AccountFragment): (MaterialDialog) -> Unit {
    fun onMeasurementToggled(dialog: MaterialDialog) {

        // Metric leads to setMeasurementSystemOverride(false) and any other system to true; ===
        // compares references, which for enum constants gives the same result as equality.
        if (AppSettingsApplication.getMeasurementSystem() === AppSettingsApplication.MeasurementSystem.METRIC) {
            AppSettingsApplication.setMeasurementSystemOverride(false)
        } else {
            AppSettingsApplication.setMeasurementSystemOverride(true)
        }

        fragment.showHeightPicker()

    }

    override fun invoke(dialog: MaterialDialog) {
        onMeasurementToggled(dialog)
    }
}
