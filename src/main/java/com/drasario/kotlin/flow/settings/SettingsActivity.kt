/*
 * Shows the app's settings switches, loads each one from stored preferences and writes changes
 * back when it is toggled. onCreate wires the metric, personalised-ads and location-sharing
 * switches once. onResume re-reads the custom settings every time and rebinds the show-distance,
 * sound and vibrate switches. When isAtLeastO holds, the sound and vibrate switches save nothing
 * and instead send the user to the channel's system settings. Account fields go to the presenter
 * as name/value pairs, and a FilterOptions event is posted on destroy if a custom setting was
 * saved.
 */
package com.drasario.kotlin.flow.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.CompoundButton
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.NotificationsApplication
import com.drasario.kotlin.flow.filter.FilterOptions
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseMvpActivity<SettingsView, SettingsPresenter2>(), SettingsView {
    // The single presenter instance, returned by getPresenter and also called directly by the
    // update helpers.
    private var presenter: SettingsPresenter2 = SettingsPresenter()

    override fun getPresenter(): SettingsPresenter2 = presenter
    // Set only by saveSettings and read in onDestroy.
    private var settingsChanged = false
    // Kept as fields so they can be detached and reattached from onResume and the dialog buttons;
    // they stay null when isAtLeastO is false.
    private var soundsListener: CompoundButton.OnCheckedChangeListener? = null
    private var vibrateListener: CompoundButton.OnCheckedChangeListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        title = getString(R.string.settings)

        // Sound and vibration belong to the notification channel here, so the switches lead to the system settings
        if(NotificationsApplication.isAtLeastO) {
            // The listener detaches itself before resetting the switch, so setChecked doesn't fire
            // it again and open a second dialog. For example, turning sound off while the channel
            // sound is on shows the dialog and snaps the switch back on.
            soundsListener = object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    showNeedToUseAndroidNotificationSettingsDialog()
                    swSounds.setOnCheckedChangeListener(null)
                    swSounds.setChecked(NotificationsApplication.isChannelSoundOn())
                }
            }

            vibrateListener = object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    showNeedToUseAndroidNotificationSettingsDialog()
                    swVibrate.setOnCheckedChangeListener(null)
                    swVibrate.setChecked(NotificationsApplication.isChannelVibrateOn())
                }
            }
        }

        // The state is set before the listener is attached, so loading the value doesn't call
        // setMeasurementSystemOverride.
        swMetric.setChecked(AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC);
        swMetric.setOnCheckedChangeListener(MetricSwitchListener)

        swPersonalisedAds.setChecked(AdvertisingApplication.canShowPersonalisedAds())
        swPersonalisedAds.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The flag is stored locally first, then sent to the account as "personalisedAds".
                AdvertisingApplication.setPersonalizedAds(isChecked)
                updatePersonalisedAds(isChecked)
            }
        })

        // When the feature is disabled, the switch is forced off and disabled and gets no
        // listener.
        if (!AppSettingsApplication.isFeatureDisabled()) {
            swLocationDataSharing.setChecked(AdvertisingApplication.isLocationSharingAllowed())
            swLocationDataSharing.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    updateLocationSharing(isChecked)
                }
            })
        } else {
            swLocationDataSharing.setChecked(false)
            swLocationDataSharing.setEnabled(false)
        }
    }

    override fun onDestroy() {
        // A FilterOptions event goes on the bus only if saveSettings ran during this activity's
        // lifetime.
        if (settingsChanged)
            Bus.send(FilterOptions())

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        val settings =  AppSettingsApplication.getCustomSettings()
        // Detaching before setChecked stops the listener from the previous resume from saving,
        // which would mark the settings as changed on a plain refresh.
        swShowDistance.setOnCheckedChangeListener(null)
        swShowDistance.setChecked(settings.usersGridShowDistance)
        swShowDistance.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                saveSettings()
            }
        })

        // From O onward these switches mirror the channel's state, and their listeners open the
        // dialog rather than saving.
        if(NotificationsApplication.isAtLeastO) {
            swSounds.setOnCheckedChangeListener(null)
            swVibrate.setOnCheckedChangeListener(null)

            swSounds.setChecked(NotificationsApplication.isChannelSoundOn())
            swVibrate.setChecked(NotificationsApplication.isChannelVibrateOn())

            swSounds.setOnCheckedChangeListener(soundsListener)
            swVibrate.setOnCheckedChangeListener(vibrateListener)
        } else {
            // Below O, sound and vibrate come from the stored custom settings, and each toggle
            // saves them.
            swSounds.setChecked(settings.newMessagesSounds)
            swVibrate.setChecked(settings.newMessagesVibrate)

            swSounds.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    saveSettings()
                }
            })
            swVibrate.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    saveSettings()
                }
            })
        }
    }

    private fun saveSettings() {
        settingsChanged = true
        // All three switches are saved together, so one toggle rewrites the whole CustomSettings
        // with their current states.
        val settings = AppSettingsApplication.CustomSettings(swShowDistance.isChecked, swSounds.isChecked, swVibrate.isChecked)
        AppSettingsApplication.saveCustomSettings(settings)
    }

    private fun showNeedToUseAndroidNotificationSettingsDialog() {
        // Both buttons reattach the listeners that the switch listeners removed. Any other
        // dismissal leaves them detached until the next onResume.
        MaterialDialog(this).show {
            message(R.string.notification_dialog_message)

            negativeButton(R.string.cancel) {
                this@SettingsActivity.swSounds.setOnCheckedChangeListener(soundsListener)
                this@SettingsActivity.swVibrate.setOnCheckedChangeListener(vibrateListener)
            }

            positiveButton(R.string.settings) {
                // Opens the system page for this app's notification channel. onResume reads the
                // channel state again when the user returns.
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

                intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationsApplication.channelId())

                startActivity(intent)

                this@SettingsActivity.swSounds.setOnCheckedChangeListener(soundsListener)
                this@SettingsActivity.swVibrate.setOnCheckedChangeListener(vibrateListener)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation behaves the same as back.
        onBackPressed()
        return false
    }

    // The preference is stored locally, then sent as "shareLocationData" with "true" or "false".
    private fun updateLocationSharing(state: Boolean) {
        AdvertisingApplication.setShouldShareLocation(state)
        val fieldName = "shareLocationData"
        val fieldValue = state.toString()
        val updateRequest = UpdateRequest(fieldName, fieldValue)
        presenter.updateAccount(updateRequest)
    }

    private fun updatePersonalisedAds(state: Boolean) {
        val fieldName = "personalisedAds"
        val fieldValue = state.toString()
        val updateRequest = UpdateRequest(fieldName, fieldValue)
        presenter.updateAccount(updateRequest)
    }

    override fun showSettings(updateViewModel: UpdateViewModel) {
    }

    // Passes isChecked straight to setMeasurementSystemOverride. It sets no settingsChanged flag
    // and sends no account update.
    private object MetricSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            AppSettingsApplication.setMeasurementSystemOverride(isChecked)
        }
    }
}
