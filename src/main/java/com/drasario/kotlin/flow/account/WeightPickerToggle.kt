/*
 * Dialog callback that flips the app's measurement system override and then asks the fragment to
 * show the weight picker again.
 */
package com.drasario.kotlin.flow.account

import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.kotlin.AppSettingsApplication

class WeightPickerToggle(
    picker: WheelPicker,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun toggleMeasurementSystem(dialog: MaterialDialog) {
        // The override flag passed is false when the current system reports METRIC and true
        // otherwise, so each tap switches away from whatever system is active now.
        if (AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC) {
            AppSettingsApplication.setMeasurementSystemOverride(false)
        } else {
            AppSettingsApplication.setMeasurementSystemOverride(true)
        }
        fragment.showWeightPicker()
    }

    override fun invoke(dialog: MaterialDialog) {
        toggleMeasurementSystem(dialog)
    }
}
