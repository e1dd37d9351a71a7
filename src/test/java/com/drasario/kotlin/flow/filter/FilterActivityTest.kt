/*
 * Drives the filter screen in an in-process host against a test backend. Leaving it unchanged must
 * send no FilterState on the bus, while changing switches and the age range must send exactly one
 * and save the new filter. One bus subscription counts reloads across both visits, so the first
 * visit's zero is the baseline for the second visit's one.
 */
package com.drasario.kotlin.flow.filter

import android.content.Intent
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
import com.eightbitlab.rxbus.Bus
import com.super_rabbit.wheel_picker.WheelPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    @After fun tearDown() = host.closeAll()

    @Test
    fun switchesAndAgeRangeAreSavedAndLeavingAfterAChangeReloadsTheGrid() {
        freshProcess()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        var reloads = 0
        // Counts every FilterState sent on the bus, each one standing for a grid reload.
        val nearest = Bus.observe<FilterState>().subscribe { reloads++ }
        host.start(Intent(host.app, FilterActivity::class.java))
        host.back()
        assertEquals("no change, no reload", 0, reloads)

        host.start(Intent(host.app, FilterActivity::class.java))
        host.tap("swOffline")
        host.tap("swPassive")
        host.tap("clFromFieldHolder")
        // The age picker opens as a dialog, so its wheel is set directly on the latest dialog
        // before OK confirms it.
        ShadowDialog.getLatestDialog().findViewById<WheelPicker>(com.drasario.R.id.numberPicker).setValue("30")
        host.tap("OK")
        host.tap("clToFieldHolder")
        // Confirming the "to" picker without moving it keeps its current value, which the saved
        // filter shows as 88.
        host.tap("OK")
        assertEquals("30", (host.find("tvFromValue") as TextView).text)
        host.back()
        assertEquals(1, reloads)
        nearest.unsubscribe()
        assertEquals(AppSettingsApplication.Filter(true, false, true, true, true, true, false, 30, 88), AppSettingsApplication.loadUserFilter())
    }
}
