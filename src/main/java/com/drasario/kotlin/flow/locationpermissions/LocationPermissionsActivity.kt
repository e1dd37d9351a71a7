/*
 * Asks during onboarding whether to share location, then records the choice and moves on to the
 * menu. When location permission is already granted, a button press calls saveLocationChoice
 * directly. Otherwise ACCESS_FINE_LOCATION is requested with code 10 or 11 for accept and 12 for
 * decline, and onRequestPermissionsResult turns that code back into the choice. saveLocationChoice
 * updates the buttons, stores the flag in AdvertisingApplication and sends a shareLocationData
 * update through the presenter. The presenter's callback reaches showPermissionState, which opens
 * the menu.
 */
package com.drasario.kotlin.flow.locationpermissions

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.text.HtmlCompat
import com.google.android.gms.location.LocationServices
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationPermissionsActivity :
    BaseMvpActivity<LocationPermissionsView, LocationPermissionsPresenter2>(),
    LocationPermissionsView {
    private val presenter: LocationPermissionsPresenter2 = LocationPermissionsPresenter()

    override fun getPresenter(): LocationPermissionsPresenter2 = presenter

    /**
     * The model's field name and success flag are not read, so the menu opens whatever the update
     * result was.
     */
    override fun showPermissionState(model: UpdateViewModel) {
        openMenu()
    }

    private fun showAcceptedState() {
        PermissionHelper.markSelected(findViewById(R.id.btnAccept))
        findViewById<View>(R.id.btnDecline).isEnabled = false
    }

    private fun showDeclinedState() {
        PermissionHelper.markSelected(findViewById(R.id.btnDecline))
        findViewById<View>(R.id.btnAccept).isEnabled = false
    }

    private fun openMenu() {
        val intent = Intent(this@LocationPermissionsActivity, MenuActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes this screen and the earlier task stack, so back does
        // not return to onboarding.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun requestLocationPermission(requestCode: Int) {
        ActivityCompat.requestPermissions(
            this@LocationPermissionsActivity,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            requestCode
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location_permissions)

        LocationServices.getFusedLocationProviderClient(this)
        var explanation: String
        // With the feature disabled, the radius text takes the two feature sentences; otherwise
        // the daily notification time is added as a third argument.
        explanation = if (AppSettingsApplication.isFeatureDisabled()) {
            getString(
                R.string.location_permissions_explanation_with_radius,
                getString(R.string.first_feature_sentence),
                getString(R.string.second_feature_sentence)
            )
        } else {
            getString(
                R.string.location_permissions_explanation,
                getString(R.string.first_feature_sentence),
                getString(R.string.second_feature_sentence),
                getString(R.string.run_daily_notification_time)
            )
        }
        // The text is rebranded before HTML parsing, and LinkMovementMethod makes any links in it
        // tappable.
        explanation = AppSettingsApplication.rebrand(explanation)
        findViewById<TextView>(R.id.tvLocationExplanation).text = HtmlCompat.fromHtml(
            explanation, HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.tvLocationExplanation).isClickable = true
        findViewById<TextView>(R.id.tvLocationExplanation).movementMethod =
            LinkMovementMethod.getInstance()
        // In experiment A or with the feature disabled, only a single continue button remains; the
        // decline button and its progress bar are hidden.
        if (AppSettingsApplication.shouldShowExperimentA() || AppSettingsApplication.isFeatureDisabled()) {
            findViewById<Button>(R.id.btnAccept).text = getString(R.string.continue_onboarding_button_text)
            findViewById<View>(R.id.btnDecline).visibility = View.GONE
            findViewById<View>(R.id.pbDecline).visibility = View.GONE
        }
        findViewById<View>(R.id.btnAccept).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppSettingsApplication.hasLocationPermission()) {
                    saveLocationChoice(true)
                } else {
                    // Codes 10 and 11 only record whether experiment A was active;
                    // onRequestPermissionsResult treats both as accept.
                    if (AppSettingsApplication.shouldShowExperimentA()) {
                        requestLocationPermission(10)
                    } else {
                        requestLocationPermission(11)
                    }
                }
            }
        })
        findViewById<View>(R.id.btnDecline).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppSettingsApplication.hasLocationPermission()) {
                    saveLocationChoice(false)
                } else {
                    requestLocationPermission(12)
                }
            }
        })
    }

    /**
     * The chosen button is marked and the other one disabled before the network update, so only
     * one choice can be made per screen.
     */
    private fun saveLocationChoice(shareLocationData: Boolean) {
        if (shareLocationData) {
            showAcceptedState()
        } else {
            showDeclinedState()
        }
        AdvertisingApplication.setShouldShareLocation(shareLocationData)
        // The value is sent as the string "true" or "false" under the field name
        // shareLocationData.
        presenter.updateAccount(
            UpdateRequest(
                "shareLocationData",
                java.lang.Boolean.toString(shareLocationData)
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>, grantResults: IntArray
    ) {
        // The work runs on the main dispatcher because saveLocationChoice changes views; the
        // choice follows the request code alone.
        GlobalScope.launch(Dispatchers.Main) {
            // Request codes 10 and 11 come from the accept button, 12 from the decline button
            when (requestCode) {
                10, 11 -> {
                    saveLocationChoice(true)
                }
                12 -> saveLocationChoice(false)
            }
        }
    }
}
