/*
 * Lets the user accept or decline personalised ads, then moves on to location permissions. A
 * button tap locks the other button, stores the choice through AdvertisingApplication and hands an
 * UpdateRequest to the presenter. When the presenter answers through showPermissionResult, the
 * activity replaces its task with LocationPermissionsActivity.
 */
package com.drasario.kotlin.flow.adpermissions

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.core.text.HtmlCompat
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.locationpermissions.LocationPermissionsActivity
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_ad_permissions.*

class AdPermissionsActivity : BaseMvpActivity<AdPermissionsView, AdPermissionsPresenter2>(), AdPermissionsView {

    // Created here and returned by getPresenter, and sendAdsChoice uses this same instance.
    private val presenter: AdPermissionsPresenter2 = AdPermissionsPresenter()

    override fun getPresenter(): AdPermissionsPresenter2 = presenter

    // Navigates whatever the view model's success flag is.
    override fun showPermissionResult(viewModel: UpdateViewModel) = openLocationPermissions()

    private fun showAcceptedState() {
        PermissionHelper.markSelected(btnAccept)
        // Disabling Decline leaves Accept as the only choice that can still be made on screen.
        btnDecline.isEnabled = false
    }

    private fun showDeclinedState() {
        PermissionHelper.markSelected(btnDecline)
        // Disabling Accept leaves Decline as the only choice that can still be made on screen.
        btnAccept.isEnabled = false
    }

    private fun openLocationPermissions() {
        val i = Intent(this, LocationPermissionsActivity::class.java)
        // Clearing the task and starting a new one means Back cannot return to this screen.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(i)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ad_permissions)

        // The explanation resource is formatted with three more strings, passed through rebrand,
        // then parsed as HTML.
        val explanation = AppSettingsApplication.rebrand(getString(
            R.string.activity_ad_permissions_explanation, getString(2131886220),
            getString(2131886221),
            getString(2131886219)))
        tvAdvertisingExplanation.text = HtmlCompat.fromHtml(explanation, HtmlCompat.FROM_HTML_MODE_LEGACY)

        tvAdvertisingExplanation.isClickable = true
        // Lets links in the HTML text respond to taps.
        tvAdvertisingExplanation.movementMethod = LinkMovementMethod.getInstance()

        btnAccept.setOnClickListener { showAcceptedState(); AdvertisingApplication.setPersonalizedAds(true); sendAdsChoice(true) }
        btnDecline.setOnClickListener { showDeclinedState(); AdvertisingApplication.setPersonalizedAds(false); sendAdsChoice(false) }
    }

    // Sends the choice as the account field personalisedAds with the value "true" or "false".
    private fun sendAdsChoice(adChoice: Boolean) = presenter.requestPermission(UpdateRequest("personalisedAds", adChoice.toString()))
}
