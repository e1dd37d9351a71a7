package com.drasario.kotlin.flow.account

import com.afollestad.materialdialogs.MaterialDialog
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.kotlin.AppSettingsApplication

class WeightPickerToggle(
    picker: WheelPicker,
    private val fragment: AccountFragment
) {

    fun toggleMeasurementSystem(dialog: MaterialDialog) {
        // The override is set from the current system: false when metric, true otherwise.
        if (AppSettingsApplication.measurementSystem == AppSettingsApplication.MeasurementSystem.METRIC) {
            AppSettingsApplication.measurementSystemOverride = false
        } else {
            AppSettingsApplication.measurementSystemOverride = true
        }
        // The weight picker is shown again after the setting changes.
        AccountFragment.showWeightPickerStatic(fragment)
    }
}
