/*
 * Tests the report screen for a FAKE report. open() signs the seed user in and starts
 * ReportActivity for another user, and send() types a description, taps send and confirms the
 * dialog. A report the backend accepts shows a done toast, posts a block notification on the bus
 * and closes the screen. A refused report shows a failure toast and turns the send button back on.
 */
package com.drasario.kotlin.flow.report

import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.eightbitlab.rxbus.Bus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportActivityTest {
    @get:Rule val backend = BackendRule()
    /**
     * Unlike the other tests, the host starts signed out; open() signs in just before starting the
     * screen.
     */
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    private fun open(otherUserId: Int) = host.run {
        signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        start(ReportActivity.createIntent(app, otherUserId, ReportModels.ReportType.FAKE))
    }

    private fun send(text: String) {
        host.type("etDescription", text)
        host.tap("btnSendReport")
        host.tap("OK")
    }

    @Test
    fun reportIsSentThenBlocksAndCloses() {
        var blocked = 0
        // Keeps the id from the block notification, so the test can check which user was blocked.
        val subscription = Bus.observe<DidBlockUserNotification>().subscribe { blocked = it.otherUserId }
        val screen = open(1002)
        send("fake photos everywhere")
        assertEquals(host.app.getString(R.string.global_done_message), ShadowToast.getTextOfLatestToast())
        // The screen closes a second after the toast.
        repeat(5) { if (!screen.isFinishing) host.settle() }
        val sent = Backend.lastRequest("ReportUser")
        // The request carries the other user's id, the report type and the typed description.
        assertTrue(sent, sent.contains("\"OtherUserId\":1002") && sent.contains("\"ReportType\":8") && sent.contains("fake photos everywhere"))
        assertEquals(1002, blocked)
        assertTrue(screen.isFinishing)
        subscription.unsubscribe()
    }

    @Test
    fun sendNeedsThreeWordsAndARefusedReportSaysSo() {
        // User 9999 makes the backend refuse the report.
        open(9999)
        host.type("etDescription", "fake photos")
        // Two words are not enough, so the send button stays disabled until the three-word text
        // below.
        assertFalse(host.current.findViewById<android.view.View>(R.id.btnSendReport).isEnabled)
        send("fake photos everywhere")
        assertEquals(host.app.getString(R.string.report_failed_message), ShadowToast.getTextOfLatestToast())
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(host.current.findViewById<android.view.View>(R.id.btnSendReport).isEnabled)
    }
}
