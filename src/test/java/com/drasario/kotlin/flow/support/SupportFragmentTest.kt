/*
 * Tests the support screen for the seed user. openSupport() signs in, starts SupportActivity and
 * returns the screen's text dump, which the tests search for quoted texts and view ids. The first
 * test follows each support link out of the app through host.outside, then checks the upgrade path
 * a free user gets for live chat. The second test checks that a premium user reaches the
 * conversation screen and that a null announcement shows nothing.
 */
package com.drasario.kotlin.flow.support

import android.content.Intent
import android.icu.util.ULocale
import android.provider.Settings
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLanguage
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SupportFragmentTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    private fun openSupport(): String {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.start(Intent(host.app, SupportActivity::class.java))
        return host.screen()
    }

    @Test
    fun linksMailPermissionsAnnouncementAndTheUpgradePrompt() {
        // The device's language detector (none under Robolectric) takes the announcement for German; the user reads English.
        host.app.getSystemService(TextClassificationManager::class.java).setTextClassifier(object : TextClassifier {
            override fun detectLanguage(request: TextLanguage.Request) = TextLanguage.Builder().putLocale(ULocale.GERMAN, 1f).build()
        })
        Backend.setAnnouncement("en", "Wartung heute Nacht")
        val screen = openSupport()
        // The dump shows the announcement with the "[en]" translation marker and the seed user's
        // account id.
        assertTrue(screen, screen.contains("\"[en] Wartung heute Nacht\"") && screen.contains("Your account ID: 1001"))

        host.tap("btnFAQ")
        // The FAQ link carries the user's id as a query parameter.
        assertEquals("https://dating-site-a.example/faq.aspx?thisUserId=1001", host.outside.last().dataString)
        host.tap("btnEmail")
        assertEquals(Intent.ACTION_SENDTO, host.outside.last().action)
        assertTrue(host.outside.last().dataString!!.startsWith("mailto:Help@mobile-app.example"))
        host.tap("tvPermissionWarningsSettingsButton")
        // The permission warning button opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, host.outside.last().action)

        // Live chat is for premium users; others are offered the upgrade.
        host.tap("btnChatSupport")
        host.tap("More info")
        // The dump starts with the name of the current activity, so this shows the upgrade screen
        // was opened.
        assertTrue(host.screen(), host.screen().startsWith("=== UpgradeActivity"))
    }

    @Test
    fun liveChatOpensTheSupportConversationForPremiumAndAMissingAnnouncementStaysHidden() {
        Backend.markPaid(Backend.SEED_USER)
        Backend.setAnnouncement("en", null)
        // With no announcement set, its view id is absent from the dump.
        assertTrue(!openSupport().contains("#tvServiceAnnouncementMessage"))
        host.tap("btnChatSupport")
        assertTrue(host.screen(), host.screen().startsWith("=== ConversationActivity"))
    }
}
