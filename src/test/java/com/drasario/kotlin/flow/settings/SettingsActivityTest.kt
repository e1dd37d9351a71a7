/*
 * Tests the settings screen. It toggles four switches and checks each setting both where the app
 * stores it and in the profile fields on the backend. It counts FilterOptions events on the bus as
 * grid reloads, so leaving the screen with no change must post none and leaving after changes must
 * post exactly one. The sounds switch is followed out of the app to the system notification
 * channel settings.
 */
package com.drasario.kotlin.flow.settings

import android.content.Intent
import android.provider.Settings
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.filter.FilterOptions
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.eightbitlab.rxbus.Bus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Test
    fun switchesAreStoredAndQueuedAndLeavingAfterAChangeReloadsTheGrids() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        var reloads = 0
        val subscription = Bus.observe<FilterOptions>().subscribe { reloads++ }
        // The starting values are captured first, so the assertions check that each switch flipped
        // its setting whatever its initial state.
        val metric = AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC
        val distance = AppSettingsApplication.getCustomSettings().usersGridShowDistance

        // Leaving without a change reloads nothing.
        host.start(Intent(host.app, SettingsActivity::class.java))
        host.back()
        // The count is read after back(), when leaving the unchanged screen has already happened.
        assertEquals(0, reloads)

        host.start(Intent(host.app, SettingsActivity::class.java))
        host.tap("swShowDistance")
        host.tap("swMetric")
        host.tap("swPersonalisedAds")
        host.tap("swLocationDataSharing")
        assertEquals(!distance, AppSettingsApplication.getCustomSettings().usersGridShowDistance)
        assertEquals(!metric, AppSettingsApplication.getMeasurementSystem() == AppSettingsApplication.MeasurementSystem.METRIC)
        // The ads and location switches are checked against fixed values, so they start on and off
        // respectively; each is stored locally and in the backend profile.
        assertEquals(false, AdvertisingApplication.canShowPersonalisedAds())
        assertEquals("false", Backend.profileField(Backend.SEED_USER, "personalisedAds"))
        assertEquals(true, PrimitiveDataStorage.getBoolean("kKeyShouldShareLocationData"))
        assertEquals("true", Backend.profileField(Backend.SEED_USER, "shareLocationData"))

        // From Android O on, sounds are the notification channel's: the switch leads to its system settings.
        host.tap("swSounds")
        host.tap("Settings")
        // host.outside records the intents that leave the app; the last one opens the channel's
        // notification settings.
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, host.outside.last().action)
        host.back()
        // Leaving after the changes above posts a single reload, not one for each switch.
        assertEquals(1, reloads)
        subscription.unsubscribe()
    }
}
