/*
 * Checks the email log-in form. A good log-in stores the account and moves on to the ad
 * permissions screen. Three kinds of failed log-in each show their own message and leave the
 * button usable, and a password reset answers for both known and unknown addresses. Before each
 * test, two sign-in accounts exist, sign-in is signed out, the app is launched, and the first
 * screen's log-in button opens the form.
 */
package com.drasario.kotlin.flow.loginemail

import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.AccountApplication
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogInEmailActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Before
    fun openLogIn() {
        // Sign-in accounts outlive a test: the first test to run creates them, later ones find them taken.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(Backend.SEED_USER_AUTH_UID, "secret12")
        // This address is registered with sign-in but not with the backend, which the third
        // failure case relies on.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("stranger@example.com", "secret12")
        // Creating an account signs it in, so signing out makes every test start with no signed-in
        // user.
        FirebaseAuth.getInstance().signOut()
        host.launch()
        // The same id, btnLogIn, opens the form here and submits it in logIn.
        host.tap("btnLogIn")
    }

    private fun logIn(email: String, password: String) {
        host.type("etEmailField", email)
        host.type("etPasswordField", password)
        host.tap("btnLogIn")
    }

    @Test
    fun logInStoresTheAccountAndOpensAdPermissions() {
        logIn(Backend.SEED_USER_AUTH_UID, "secret12")
        assertTrue(host.screen(), host.screen().startsWith("=== AdPermissionsActivity"))
        // The account id, secure id and created flag all match the backend's seed user, so the
        // log-in went through the server as well as sign-in.
        assertEquals(Backend.SEED_USER, AccountApplication.getAccountId())
        assertEquals(Backend.SEED_USER_SUDID, AccountApplication.udidSecure)
        assertTrue(AccountApplication.isAccountCreated)
    }

    @Test
    fun failedLogInsShowTheirErrorAndGiveTheButtonBack() {
        logIn(Backend.SEED_USER_AUTH_UID, "wrong-password")
        // Each failure shows a dialog, and "Try again" dismisses it before the next attempt.
        assertTrue(host.screen(), host.screen().contains(host.app.getString(R.string.loginemail_this_password_is_incorrect)))
        assertTrue(host.current.findViewById<android.view.View>(R.id.btnLogIn).isEnabled)
        host.tap("Try again")
        // No sign-in account has this address.
        logIn("nobody@example.com", "secret12")
        assertTrue(host.screen(), host.screen().contains(host.app.getString(R.string.loginemail_this_email_address_is_not_registered)))
        host.tap("Try again")
        // Known to sign-in, unknown to the server.
        logIn("stranger@example.com", "secret12")
        assertTrue(host.screen(), host.screen().contains(host.app.getString(R.string.loginemail_this_email_is_not_registered_with_is)))
        assertTrue(host.current.findViewById<android.view.View>(R.id.btnLogIn).isEnabled)
        // An id of -1 means none of the three attempts stored an account id.
        assertEquals(-1, AccountApplication.getAccountId())
    }

    @Test
    fun passwordResetAnswersForKnownAndUnknownAddresses() {
        host.type("etEmailField", Backend.SEED_USER_AUTH_UID)
        host.tap("tvLoginResetPassword")
        assertTrue(host.screen(), host.screen().contains(host.app.getString(R.string.loginemail_reset_password_sent)))
        host.tap("OK")
        host.type("etEmailField", "nobody@example.com")
        host.tap("tvLoginResetPassword")
        // The unknown address still gets a dialog, just not the sent message.
        assertTrue(host.screen(), host.screen().contains("--- dialog") && !host.screen().contains(host.app.getString(R.string.loginemail_reset_password_sent)))
        assertTrue(host.current.findViewById<android.view.View>(R.id.btnLogIn).isEnabled)
    }
}
