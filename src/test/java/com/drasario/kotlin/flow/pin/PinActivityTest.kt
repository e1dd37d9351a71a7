/*
 * Checks the PIN screen in its three modes, passed as the pinViewType extra. The modes are setting
 * a PIN with a confirm step, changing it once the old one checks out, and entering it to unlock,
 * which finishes the screen with RESULT_OK. Three wrong entries swap the keypad for a blocked
 * fragment until the stored allowed time passes. Each test starts from a fresh process state with
 * the seed user signed in.
 */
package com.drasario.kotlin.flow.pin

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
import com.drasario.kotlin.flow.pin.blocked.PinBlockedFragment
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PinActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    @Before fun setUp() {
        freshProcess()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @After fun tearDown() = host.closeAll()

    private fun open(mode: PinModels.PinViewType) =
        host.start(Intent(host.app, PinActivity::class.java).putExtra("pinViewType", mode))

    /**
     * Taps the keypad button for each digit, so "1234" taps btn1 through btn4.
     */
    private fun type(pin: String) = pin.forEach { host.tap("btn$it") }

    private fun text(id: String) = (host.find(id) as TextView).text.toString()

    /**
     * A screen counts as unlocked when it is finishing with RESULT_OK.
     */
    private fun assertUnlocked(pin: Activity) =
        assertTrue(pin.isFinishing && shadowOf(pin).resultCode == Activity.RESULT_OK)

    private fun setPin(pin: String) {
        val screen = open(PinModels.PinViewType.SETUP_PASS_MODE)
        type(pin)
        assertEquals("Retype the passcode", text("tvEnterAPasscode"))
        type(pin)
        host.tap("OK")
        assertUnlocked(screen)
        // The stored passcode is read with a wait, so the next step sees it saved.
        host.waitFor { PinDataStore.getPassword().isNotEmpty() }
    }

    @Test
    fun setChangeAndEnterThePinAsAPremiumUser() {
        Backend.markPaid(Backend.SEED_USER)
        val setup = open(PinModels.PinViewType.SETUP_PASS_MODE)
        host.waitFor { SubscriptionsApplication.syncPremiumStatus() }
        // Typing 1234 and then a mismatching 5678 shows an error; after OK only the confirm is
        // asked again, so one more 1234 and OK completes setup with 1234.
        type("1234"); type("5678")
        assertTrue(host.screen(), host.screen().contains("The passcodes do not match"))
        host.tap("OK")
        type("1234")
        host.tap("OK")
        assertUnlocked(setup)
        host.waitFor { PinDataStore.getPassword().isNotEmpty() }
        // Kept so the test can later show that a change replaces the stored value.
        val first = PinDataStore.getPassword()

        val change = open(PinModels.PinViewType.CHANGE_PASS_MODE)
        // A wrong current PIN, 9999, does not move on to the new-PIN prompt, while the right one,
        // 1234, does.
        type("9999")
        assertNotEquals("Enter your new PIN", text("tvEnterAPasscode"))
        type("1234")
        assertEquals("Enter your new PIN", text("tvEnterAPasscode"))
        // Change mode takes the new PIN once, followed by OK, with no confirm step.
        type("4321")
        host.tap("OK")
        assertUnlocked(change)
        host.waitFor { PinDataStore.getPassword() != first }

        val enter = open(PinModels.PinViewType.ENTER_PASS_MODE)
        // The right PIN unlocks at the fourth digit, without OK.
        type("4321")
        assertUnlocked(enter)
    }

    @Test
    fun threeWrongPinsLockTheKeypadUntilTheTimeIsUp() {
        setPin("1234")
        val enter = open(PinModels.PinViewType.ENTER_PASS_MODE)
        type("1111")
        // Each wrong PIN is counted: after one, two attempts are left, and after two, one is left.
        assertEquals("Attempts used: 1. 2 attempts left.", text("tvWrongAttempt"))
        type("2222")
        assertEquals("Attempts used: 2. One attempt left.", text("tvWrongAttempt"))
        type("3333")
        // The third wrong PIN keeps the screen open and swaps the keypad for the blocked fragment,
        // which shows the time left.
        assertTrue(!enter.isFinishing)
        assertTrue(enter.supportFragmentManagerFragment() is PinBlockedFragment)
        assertEquals("Too many wrong attempts. Try again in 14 minutes", text("tvPinBannedTimeLeft"))
        host.back()
        // The blocked screen stays on top, so back does not leave it.
        assertTrue("back doesn't leave the lock-out", host.current === enter)

        host.closeAll()
        // An allowed time 10 seconds ahead is saved under kKeyAllowedTimeForEnterPasscode and read
        // back before the screen opens.
        val lockedUntil = System.currentTimeMillis() + 10_000
        PrimitiveDataStorage.saveLong("kKeyAllowedTimeForEnterPasscode", lockedUntil)
        host.waitFor { PrimitiveDataStorage.getLong("kKeyAllowedTimeForEnterPasscode") == lockedUntil }
        val again = open(PinModels.PinViewType.ENTER_PASS_MODE)
        // Opening before that time shows the blocked fragment, and the wait ends when the keypad
        // fragment replaces it.
        assertTrue("the lock-out lasts to its end", again.supportFragmentManagerFragment() is PinBlockedFragment)
        host.waitFor { again.supportFragmentManagerFragment() is PinFragment }
        type("1234")
        // For this unpaid user the right PIN brings up a choice; "Maybe later" still unlocks, and
        // the stored passcode is then cleared.
        host.tap("Maybe later")
        assertUnlocked(again)
        host.waitFor { PinDataStore.getPassword().isEmpty() }
    }

    /**
     * Only valid on a PinActivity; returns whichever fragment, keypad or blocked, sits in
     * pin_container.
     */
    private fun Activity.supportFragmentManagerFragment() =
        (this as PinActivity).supportFragmentManager.findFragmentById(com.drasario.R.id.pin_container)
}
