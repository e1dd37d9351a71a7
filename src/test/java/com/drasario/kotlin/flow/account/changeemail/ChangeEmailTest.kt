/*
 * Checks the change-email flow from the profile screen: an account registered with the auth
 * service is linked to user 1002, then the form is submitted with a wrong password, an empty email
 * and finally valid input. Each submit must show its message, hide the progress bar and bring back
 * the confirm button; only the last one updates the stored email and the profile's description.
 */
package com.drasario.kotlin.flow.account.changeemail

import android.content.Intent
import android.widget.TextView
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.flow.account.AccountActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    /**
     * Types both fields, confirms, checks the dialog and the restored form, then dismisses with OK
     * so the next submit starts from the same state.
     */
    private fun submit(newEmail: String, password: String, says: String) {
        host.type("etNewEmailField", newEmail)
        host.type("etPasswordField", password)
        host.tap("btnChangeEmailConfirm")
        assertTrue(host.screen(), host.screen().contains("\"$says\"") && host.find("pbChangeEmail") == null && host.find("btnChangeEmailConfirm") != null)
        host.tap("OK")
    }

    @Test
    fun changesTheStoredEmailAfterSigningInAgain() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("kim@example.com", "secret1") // an account registered earlier
        host.signIn(1002, "seed-sudid-1002")
        // The stored user id and registered email both point at the auth account, which the screen
        // then shows as the current email.
        AccountApplication.setDigitsUserId("kim@example.com")
        AccountApplication.setRegisteredDigitsEmail("kim@example.com")
        host.start(Intent(host.app, AccountActivity::class.java))
        host.tap("OK")
        host.tap("btnChangeEmail")
        assertEquals("kim@example.com", (host.find("etCurrentEmail") as TextView).text.toString())
        submit("kim2@example.com", "wrong11", "This password is incorrect")
        submit("", "secret1", "You must enter a new email")
        submit("kim2@example.com", "secret1", "Your email has been updated")
        assertTrue(host.current is AccountActivity)
        assertTrue((host.find("tvRegisterEmailDescription") as TextView).text.contains("kim2@example.com"))
        assertEquals("kim2@example.com", AccountApplication.getRegisteredDigitsEmail())
    }
}
