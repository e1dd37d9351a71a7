/*
 * Walks the profile screen through its uses against the fake backend: editing a signed-in profile,
 * creating a new one, and account actions such as registering an email, resetting the password,
 * logging out and deleting. Small helpers wrap AppHost's view lookups, the wheel and popup
 * pickers, and dialog checks that assert a message and then dismiss it. Most assertions pair what
 * the screen shows with what Backend holds, so a field counts as saved only once it reaches the
 * server.
 */
package com.drasario.kotlin.flow.account

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.super_rabbit.wheel_picker.WheelPicker
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.flow.adpermissions.AdPermissionsActivity
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.support.SupportActivity
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    private fun text(id: String) = (host.find(id) as TextView).text.toString()
    private fun field(name: String) = Backend.profileField(Backend.SEED_USER, name)
    private fun openProfile() {
        host.start(Intent(host.app, AccountActivity::class.java))
        host.tap("OK") // the "saved automatically" tip
    }
    /**
     * Opens a picker by tapping its holder, sets the wheel and confirms; the value is the wheel's
     * raw value, such as inches, not the text the profile shows.
     */
    private fun wheel(opener: String, value: String) {
        host.tap(opener)
        (host.find("numberPicker") as WheelPicker).setValue(value)
        host.tap("OK")
    }
    /**
     * Picks the item titled label in the most recently shown popup by calling its click listener
     * directly, then settles the work that choice starts.
     */
    private fun popup(label: String) {
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == label }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        host.settle()
    }

    /**
     * Wrapping the message in quotes makes it match a whole text in the screen dump rather than
     * part of a longer one.
     */
    private fun says(message: String, button: String = "OK") {
        assertTrue(host.screen(), host.screen().contains("\"$message\""))
        host.tap(button)
    }
    private fun register(email: String, confirm: String, password: String, button: String) {
        host.type("etEmailField", email)
        host.type("etConfirmEmailField", confirm)
        host.type("etPasswordField", password)
        host.tap(button)
    }

    @Test
    fun editModeLoadsTheAccountAndSavesEachFieldItLeaves() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        PrimitiveDataStorage.saveInt("kStateLastSelectedDrawerPosition20181124", 1001) // the menu reopens the profile
        // Waits until the stored drawer position reads back before launching, since the launch
        // uses it to pick the screen.
        host.waitFor { PrimitiveDataStorage.getInt("kStateLastSelectedDrawerPosition20181124") == 1001 }
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.launch()
        host.waitFor { host.find("etUsernameField") != null }
        // Taps OK at most twice and only while an OK button is present, so the test passes whether
        // or not each notice appears.
        repeat(2) { if (host.find("OK") != null) host.tap("OK") } // the tip, and the menu's Play services notice
        assertEquals(listOf("Sam", "29", "5' 11\"", "165 lbs", "Active", "Single"),
            listOf("etUsernameField", "tvAgeValue", "tvHeightValue", "tvWeightValue", "tvRoleValue", "tvRelationshipValue").map(::text))
        host.type("etUsernameField", "Samuel")
        host.type("etDescriptionField", "Tea")
        host.type("etInstagramField", "sam.ig")
        host.type("etTwitterField", "samtw")
        wheel("clAgeFieldHolder", "35")
        wheel("clHeightFieldHolder", "74")
        wheel("clWeightFieldHolder", "200")
        wheel("clRoleFieldHolder", "4")
        host.tap("clRelationshipFieldHolder")
        popup("In a relationship")
        // Height and weight are stored metric: the 74-inch wheel value is saved as 188 (74 × 2.54
        // = 187.96) and 200 lbs as 91 (200 × 0.4536 ≈ 90.7); role and relationship are stored as
        // codes, here 4 and 2.
        assertEquals(listOf("Samuel", "Tea", "sam.ig", "samtw", "35", "188", "91", "4", "2"),
            listOf("username", "tagline", "instagram", "twitter", "age", "height", "weight", "role", "relationshipStatus").map(::field))

        openProfile()
        // Reopening reads the stored values back, so 188 cm shows as 6' 2" and 91 kg as 201 lbs
        // (91 / 0.4536 ≈ 200.6), one pound more than entered.
        assertEquals(listOf("35", "6' 2\"", "201 lbs", "Passive versatile", "In a relationship"),
            listOf("tvAgeValue", "tvHeightValue", "tvWeightValue", "tvRoleValue", "tvRelationshipValue").map(::text))
        host.tap("clHeightFieldHolder")
        // After switching the height picker to metric, the wheel takes centimetres, and 170 is
        // stored unchanged.
        wheel("Metric", "170")
        assertEquals("170 cm" to "170", text("tvHeightValue") to field("height"))
    }

    @Test
    fun createProfileChecksTheFormThenSignsUpLinksAndMovesOn() {
        host.launch()
        host.tap("btnCreateProfile")
        host.tap("btnCreateProfile")
        // Each failed check is dismissed before the next field is filled, so the order of messages
        // here is the order the form validates in: username, email, privacy, age, matching emails,
        // then password length.
        says("You must enter a username")
        host.type("etUsernameField", "Newbie")
        host.tap("btnCreateProfile")
        says("Please enter an email")
        register("new1@example.com", "new2@example.com", "abc", "btnCreateProfile")
        says("You must agree to our privacy policy")
        host.tap("cbPrivacyAgreement")
        host.tap("btnCreateProfile")
        says("You must be over 18 to use the app")
        host.tap("cbAgeAgreement")
        host.tap("btnCreateProfile")
        says("The emails do not match")
        register("new1@example.com", "new1@example.com", "abc", "btnCreateProfile")
        says("The password must be at least 6 characters")
        // A seven-character password passes the six-character minimum, so the sign-up runs and
        // moves on to the ad permissions screen.
        register("new1@example.com", "new1@example.com", "secret1", "btnCreateProfile")
        assertTrue(host.current is AdPermissionsActivity)
        val id = AccountApplication.getAccountId()
        // The new local account id must be the one the backend linked to the email's auth uid, and
        // the server must hold the username typed in the form.
        assertEquals(id, Backend.userIdByAuthUid("new1@example.com"))
        assertEquals("Newbie", Backend.profileField(id, "username"))
        assertTrue(AccountApplication.isAccountCreated && AccountApplication.isEmailVerificationSent)
        assertEquals("new1@example.com", AccountApplication.getRegisteredDigitsEmail())
    }

    @Test
    fun registerEmailInEditModeThenResetPasswordAndLogOut() {
        host.signIn(1002, "seed-sudid-1002")
        openProfile()
        register("not-an-email", "not-an-email", "secret1", "btnRegisterEmail")
        host.tap("Cool") // the sign-in service's refusal
        assertTrue(host.screen(), host.find("btnRegisterEmail") != null && host.find("Please wait") == null)
        register("alex@example.com", "alex@example.com", "secret1", "btnRegisterEmail")
        says("An email has been sent to verify your address")
        // The backend now maps the email's auth uid to the existing account 1002 instead of
        // creating a new one.
        assertEquals(1002, Backend.userIdByAuthUid("alex@example.com"))
        assertTrue(host.find("btnRegisterEmail") == null && text("tvRegisterEmailDescription").contains("alex@example.com"))
        host.tap("btnChangePassword")
        says("A password reset email has been sent")
        // Logging out must clear the local account and leave doNotDisturb set to true in the
        // server's record for 1002.
        host.tap("btnLogOut")
        says("Are you sure you want to log out?", "Yes")
        assertTrue(host.current is EntranceActivity && !AccountApplication.isAccountCreated && !AccountApplication.hasAccountId())
        assertTrue(Backend.userJson(1002), Backend.userJson(1002).contains("\"doNotDisturb\":true"))
        AccountApplication.resetAccountData() // the log-out's reset: a token saved right after it stays
        AccountApplication.setFcmDeviceToken("token-after-log-out")
        // Leaves time for any delayed part of the reset to run, so the assertion would catch a
        // reset that clears the token late.
        Thread.sleep(300)
        assertEquals("token-after-log-out", AccountApplication.getFcmDeviceToken())
    }

    @Test
    fun deleteProfileEndsAtTheEntranceAndARefusalSaysSo() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) // linked to an e-mail, but the id sent is not its own
        openProfile()
        // The first delete is refused by the server and reported as "Something went wrong"; the
        // second, for account 1003, succeeds and ends at the entrance.
        host.tap("tvDeleteProfileButton")
        says("Are you sure you want to delete your profile?", "Yes")
        // The error dialog appears only after the server round trip, so the test waits for its
        // message view before checking the text.
        host.waitFor { host.find("md_text_message") != null }
        says("Something went wrong")
        host.signIn(1003, "seed-sudid-1003")
        openProfile()
        host.tap("tvDeleteProfileButton")
        host.tap("Yes")
        host.waitFor { host.current is EntranceActivity }
        assertTrue(Backend.userJson(1003), host.current is EntranceActivity && !AccountApplication.hasAccountId())
        host.signIn(1003, "seed-sudid-1003") // another device still holds the ids
        openProfile()
        // After the deletion, opening the profile with the same ids offers CONTACT SUPPORT, which
        // leads to SupportActivity.
        host.tap("CONTACT SUPPORT")
        assertTrue(host.current is SupportActivity)
    }
}
