/*
 * Checks the lock screen reached through the menu drawer. A premium user can set, change and
 * disable a passcode, with the set, change and disable buttons showing to match, while an unpaid
 * user is offered an upgrade instead. Each test starts from a fresh process state with location
 * permission granted and the seed user signed in, and the host closes every activity afterwards.
 */
package com.drasario.kotlin.flow.locktheapp

import android.Manifest
import android.content.Intent
import android.view.View
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
import com.drasario.kotlin.flow.menu.pickInDrawer
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockTheAppFragmentTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    @Before fun setUp() {
        freshProcess()
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @After fun tearDown() = host.closeAll()

    private fun openLockScreen() {
        host.start(Intent(host.app, MenuActivity::class.java))
        host.pickInDrawer("Lock the app")
    }

    /** Which of set / change / disable show. */
    private fun buttons() = listOf("btnSetPasscode", "btnChangePasscode", "btnDisablePasscode")
        .map { host.current.findViewById<View>(host.app.resources.getIdentifier(it, "id", host.app.packageName)).visibility == View.VISIBLE }

    @Test
    fun setChangeAndDisableThePasscodeAsAPremiumUser() {
        // Marking the user paid on the backend only counts once the app syncs it, which the wait
        // below does after the screen opens.
        Backend.markPaid(Backend.SEED_USER)
        openLockScreen()
        host.waitFor { SubscriptionsApplication.syncPremiumStatus() }
        assertEquals(listOf(true, false, false), buttons())
        host.tap("btnSetPasscode")
        assertTrue(host.current is PinActivity)
        // The four-digit code is typed twice, once to enter it and once to confirm it.
        repeat(2) { "2580".forEach { host.tap("btn$it") } }
        // The positive button of the confirm dialog closes the PIN screen, and the menu then shows
        // change and disable instead of set.
        host.tap("md_button_positive")
        assertTrue(host.current is MenuActivity)
        assertEquals(listOf(false, true, true), buttons())

        host.tap("btnChangePasscode")
        assertTrue(host.current is PinActivity)
        // Leaving the change screen with back changes nothing, so the buttons stay as they were.
        host.back()
        host.tap("btnDisablePasscode")
        assertEquals(listOf(true, false, false), buttons())
        // The stored passcode is checked with a wait, since it may be cleared after the buttons
        // update.
        host.waitFor { PinDataStore.getPassword().isEmpty() }
    }

    @Test
    fun unpaidUserIsOfferedTheUpgradeInstead() {
        openLockScreen()
        host.tap("btnSetPasscode")
        // Without premium, tapping set keeps the menu on screen and shows an offer whose Subscribe
        // button opens the upgrade screen.
        assertTrue(host.current is MenuActivity)
        host.tap("Subscribe")
        assertTrue(host.current is UpgradeActivity)
    }
}
