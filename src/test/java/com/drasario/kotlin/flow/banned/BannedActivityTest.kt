/*
 * Covers the banned screen for several bans the server can set: a helper sets the ban on the
 * backend, signs in, launches the app and waits for the banned screen. The texts and buttons shown
 * depend on the duration and the allowed action, and each test then checks where a button leads
 * and what AccountApplication.bannedState holds afterwards. NewProcessRule closes the screens
 * after each test.
 */
package com.drasario.kotlin.flow.banned

import android.content.Intent
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.AccountApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BannedActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    /** Bans the signed-in seed user on the server and lets the app find it as it starts. */
    private fun banned(durationMinutes: Int, actionAllowed: String): String {
        Backend.setBan(Backend.SEED_USER, "spam", durationMinutes, actionAllowed)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.launch()
        host.await("=== BannedActivity")
        // Returns the screen dump from the moment the banned screen appears, before any button is
        // tapped.
        return host.screen()
    }

    private fun text(id: Int) = host.app.getString(id)

    @Test
    fun banShowsTheReasonAndTheActionMailsSupport() {
        val screen = banned(-1, "email")
        assertTrue(screen, screen.contains(text(R.string.banned_you_have_banned)) && screen.contains("'spam'"))
        assertFalse(screen, screen.contains("#flBtnIUnderstand"))
        host.waitFor { host.find("btnAction")!!.isEnabled } // the app enables it after five seconds
        host.tap("btnAction")
        val mail = host.outside.last()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:banned@support.example", mail.data.toString().substringBefore('?'))
    }

    @Test
    fun kickIsAgreedAndThenCountsDown() {
        // 120 minutes is shown as 2 hours, and after agreeing the countdown still holds all 120
        // minutes.
        assertTrue(banned(120, "none").contains(text(R.string.banned_you_have_been_banned_for_x_hours).format(2)))
        host.tap("flBtnIUnderstand")
        host.await(text(R.string.banned_you_will_be_able_to_use_the_app_in_x_hours).format(2))
        assertEquals(120, AccountApplication.bannedState.remainingMinutes)
    }

    @Test
    fun warningIsAgreedAndTheAppGoesOn() {
        // A duration of 0 is shown as a warning; agreeing clears the ban and the app goes on to
        // the menu.
        assertTrue(banned(0, "none").contains(text(R.string.banned_warning)))
        host.tap("flBtnIUnderstand")
        host.await("=== MenuActivity")
        assertFalse(AccountApplication.bannedState.banned)
    }

    @Test
    fun verifyOpensVideoVerificationAndTheEndOfTheBanReturnsToTheEntrance() {
        assertTrue(banned(-1, "videoVerification").contains(text(R.string.banned_verify_blabla)))
        host.waitFor { host.find("btnAction")!!.isEnabled } // the app enables it after five seconds
        host.tap("btnAction")
        assertTrue(host.screen(), host.screen().startsWith("=== VideoVerificationWalkthroughActivity"))
        // The ban is cleared on the server before going back, so the app finds it over and moves
        // on to the menu.
        Backend.clearBan(Backend.SEED_USER)
        host.back()
        host.await("=== MenuActivity")
        assertFalse(AccountApplication.bannedState.banned)
    }

    /**
     * Checks the screen dump up to 20 times, settling the app between checks, and fails with the
     * last dump if the text never appears.
     */
    private fun AppHost.await(text: String) {
        repeat(20) { if (screen().contains(text)) return; settle() }
        throw AssertionError(screen())
    }
}
