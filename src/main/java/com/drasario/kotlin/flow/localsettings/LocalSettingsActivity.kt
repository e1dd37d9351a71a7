/*
 * Lets the user pick a maximum local distance of 1 to 100 km on a seek bar, saving each change
 * through AppSettingsApplication and showing it in the user's measurement units. onCreate picks
 * the label texts and installs the seek bar listener. It then restores the saved distance onto the
 * bar and clears settingsChanged, so only later moves by the user count as a change. onDestroy
 * sends an EmptyLoadMarker on the Bus only when that flag is set.
 */
package com.drasario.kotlin.flow.localsettings

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.users.local.LocalLoadConfig
import com.drasario.kotlin.helpers.DistanceFormats
import com.drasario.kotlin.mvp.BaseMvpActivity
import com.drasario.kotlin.mvp.MvpView

class LocalSettingsActivity : BaseMvpActivity<Any, LocalSettingsPresenter>(), MvpView {
    /**
     * Set by every progress change and cleared once the saved value has been restored in onCreate;
     * onDestroy reads it to decide whether to send the reload event.
     */
    private var settingsChanged = false

    private val presenter: LocalSettingsPresenter = LocalSettingsPresenterImpl()

    override fun getPresenter(): LocalSettingsPresenter = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_settings)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = getString(R.string.local_settings_feature_name)
        // The isDrasaRio branch uses the map-specific explanation and filter label; every other
        // build uses the generic local grid texts.
        if (AppSettingsApplication.isDrasaRio()) {
            findViewById<TextView>(R.id.tvLocalGridExplanation).text =
                getString(R.string.wapo_map_settings_explanation)
            findViewById<TextView>(R.id.tvFilterSettingsFromNearest).text =
                getString(R.string.wapo_map_settings_filter_label)
        } else {
            findViewById<TextView>(R.id.tvLocalGridExplanation).text =
                getString(R.string.local_grid_explanation)
            findViewById<TextView>(R.id.tvFilterSettingsFromNearest).text =
                getString(R.string.filter_settings_max_distance_prefix)
        }
        val kmRangeMin = 1
        val kmRangeStep = 1
        // Progress 0..99 maps to 1..100 km
        findViewById<SeekBar>(R.id.sbDistanceMax).max = 99
        findViewById<SeekBar>(R.id.sbDistanceMax).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                val progressPercentage: Int = i
                settingsChanged = true
                // Example: progress 4 gives 1 + 4 * 1 = 5.0 km, which is saved as 5000 metres.
                val kmRange: Double =
                    (kmRangeMin + progressPercentage * kmRangeStep).toDouble()
                val maxDistanceLimitMetres: Int = kmRange.toInt() * 1000
                AppSettingsApplication.saveLocalSettings(
                    AppSettingsApplication.LocalSettings(
                        maxDistanceLimitMetres
                    )
                )
                // The value given to formatDistance is always in miles, with
                // shouldUseImperialUnits passed alongside; 5 km gives 5000 * 0.000621371, about
                // 3.107 miles.
                val maxDistanceLimitMiles: Double = kmRange * 1000 * 0.000621371
                val shouldUseImperialUnits: Boolean =
                    AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL ||
                        AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.IMPERIAL_USA
                val maxDistanceFormatted = DistanceFormats.formatDistance(
                    maxDistanceLimitMiles,
                    shouldUseImperialUnits,
                    preferFeetForShortDistances = true,
                    showImperialUSASuffix = false
                )
                findViewById<TextView>(R.id.tvDistanceRange).text =
                    java.lang.String.format(getString(R.string.local_settings_distance_range_caps),
                        maxDistanceFormatted)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Progress is km - 1; restoring it re-saves the same value, which is no change.
        findViewById<SeekBar>(R.id.sbDistanceMax).setProgress(
            AppSettingsApplication.loadLocalSettings().maxDistanceLimitMetres / 1000 - 1
        )
        // setProgress above may have called onProgressChanged and set the flag, so it is reset
        // here.
        settingsChanged = false
    }

    override fun onDestroy() {
        // The event is sent before super.onDestroy, and only when the distance was moved on this
        // screen.
        if (settingsChanged) {
            val event = LocalLoadConfig.EmptyLoadMarker()
            Bus.send(event)
        }
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        // Navigation is handled by onBackPressed; the method still returns false.
        return false
    }
}
