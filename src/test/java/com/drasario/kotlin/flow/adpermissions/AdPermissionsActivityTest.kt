/*
 * Checks that both buttons on the ad consent screen record the choice and move on: decline first,
 * then accept, each on a fresh start of the screen. Each choice must show up in
 * AdvertisingApplication and in the server profile's personalisedAds field, and the next screen
 * must be LocationPermissionsActivity.
 */
package com.drasario.kotlin.flow.adpermissions

import android.content.Intent
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.AdvertisingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPermissionsActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Test
    fun eachChoiceIsStoredQueuedAndLeadsToLocationPermissions() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        for ((button, choice) in listOf("btnDecline" to false, "btnAccept" to true)) {
            host.start(Intent(host.app, AdPermissionsActivity::class.java))
            assertTrue(host.screen(), host.screen().contains("keep DrasaRio free"))
            host.tap(button)
            assertTrue(host.screen(), host.screen().startsWith("=== LocationPermissionsActivity"))
            assertEquals(choice, AdvertisingApplication.canShowPersonalisedAds())
            // The server stores the choice as the text "true" or "false".
            assertEquals(choice.toString(), Backend.profileField(Backend.SEED_USER, "personalisedAds"))
        }
    }
}
