/*
 * Checks the local distance screen. The saved maximum distance is shown in miles or kilometres,
 * moving the slider saves a new value in metres and sends one EmptyLoadMarker, and simply visiting
 * the screen leaves both alone. Each test starts from a fresh process state with 20,000 metres
 * saved, and a bus subscription made by each test instance counts markers until tearDown drops it.
 */
package com.drasario.kotlin.flow.localsettings

import android.content.Intent
import android.widget.SeekBar
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
import com.drasario.kotlin.flow.users.local.LocalLoadConfig
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.eightbitlab.rxbus.Bus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalSettingsActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    private var reloads = 0
    /**
     * Subscribed as the instance is built, so it catches markers sent during setUp as well as the
     * test body.
     */
    private val local = Bus.observe<LocalLoadConfig.EmptyLoadMarker>().subscribe { reloads++ }

    @Before fun setUp() {
        freshProcess()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        AppSettingsApplication.saveLocalSettings(AppSettingsApplication.LocalSettings(20_000))
        // Waits until the value reads back from storage, so the screen opens with 20,000 metres.
        host.waitFor { PrimitiveDataStorage.getInt("kLocalMaxDistanceLimitMetres") == 20_000 }
    }

    @After fun tearDown() {
        local.unsubscribe()
        host.closeAll()
    }

    private fun open() = host.start(Intent(host.app, LocalSettingsActivity::class.java))

    private fun label() = (host.find("tvDistanceRange") as TextView).text.toString()

    @Test
    fun movingTheSliderSavesKilometresAndShowsMilesWhenImperial() {
        open()
        // Without the measurement override, 20,000 metres is 20 km, shown as about 12.4 miles.
        assertEquals("DISTANCE RANGE: 12.4 miles", label())
        // The test expects position 99 to stand for 100,000 metres, that is 100 km or 62.1 miles.
        host.current.findViewById<SeekBar>(com.drasario.R.id.sbDistanceMax).progress = 99
        host.settle()
        assertEquals("DISTANCE RANGE: 62.1 miles", label())
        host.back()
        assertEquals(100_000, AppSettingsApplication.loadLocalSettings().maxDistanceLimitMetres)
        assertEquals(1, reloads)
    }

    @Test
    fun visitingTheScreenKeepsTheSavedDistance() {
        // With the override on, the label switches to kilometres, so 20,000 metres shows as 20.0
        // km.
        AppSettingsApplication.setMeasurementSystemOverride(true)
        host.waitFor { AppSettingsApplication.isMeasurementSystemOverridden() }
        // Two visits in a row show that reopening neither changes the saved value nor sends a
        // reload marker.
        repeat(2) {
            open()
            assertEquals("DISTANCE RANGE: 20.0 km", label())
            host.back()
        }
        assertEquals(20_000, AppSettingsApplication.loadLocalSettings().maxDistanceLimitMetres)
        assertEquals(0, reloads)
    }
}
