package com.drasario.kotlin.helpers

import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.AppSettingsApplication.MeasurementSystem
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Distance, height and weight labels, in the measurement system in use. The height and weight
 * labels are parsed back by the account screen: "180 cm", "5' 11\"", "70 kg", "11st 0lbs", "154 lbs".
 */
object DistanceFormats {

    private const val KILOMETRES_PER_MILE = 1.609344
    private const val FEET_PER_MILE = 5280
    private const val CENTIMETRES_PER_INCH = 2.54
    private const val KILOGRAMS_PER_POUND = 0.45359237

    /**
     * Imperial: feet below a tenth of a mile when preferred, else miles ("mi" with the short
     * suffix, "miles" without). Metric: metres below one kilometre, else kilometres.
     */
    fun formatDistance(miles: Double, useImperial: Boolean, preferFeetForShortDistances: Boolean, showImperialUSASuffix: Boolean): String {
        if (useImperial) {
            if (preferFeetForShortDistances && miles < 0.1) {
                return "${(miles * FEET_PER_MILE).roundToInt()} ft"
            }
            return String.format(Locale.getDefault(), "%.1f %s", miles, if (showImperialUSASuffix) "mi" else "miles")
        }
        val kilometres = miles * KILOMETRES_PER_MILE
        if (kilometres < 1) {
            return "${(kilometres * 1000).roundToInt()} m"
        }
        return String.format(Locale.getDefault(), "%.1f km", kilometres)
    }

    fun formatHeight(cm: Int): String {
        if (AppSettingsApplication.getMeasurementSystem() == MeasurementSystem.METRIC) {
            return "$cm cm"
        }
        val inches = cmToInches(cm)
        return "${inches / 12}' ${inches % 12}\""
    }

    fun formatWeight(kg: Int): String =
        when (AppSettingsApplication.getMeasurementSystem()) {
            MeasurementSystem.METRIC -> "$kg kg"
            MeasurementSystem.IMPERIAL -> {
                val pounds = kgToPounds(kg)
                "${pounds / 14}st ${pounds % 14}lbs"
            }
            MeasurementSystem.IMPERIAL_USA -> "${kgToPounds(kg)} lbs"
        }

    fun inchesToCm(inches: Int): Int = (inches * CENTIMETRES_PER_INCH).roundToInt()

    fun cmToInches(cm: Int): Int = (cm / CENTIMETRES_PER_INCH).roundToInt()

    fun poundsToKg(pounds: Int): Int = (pounds * KILOGRAMS_PER_POUND).roundToInt()

    fun kgToPounds(kg: Int): Int = (kg / KILOGRAMS_PER_POUND).roundToInt()
}
