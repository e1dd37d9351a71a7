/*
 * Drives the push-message service directly with one-key data payloads and checks where each kind
 * ends up: a system notification, an event on the bus, a poll that updates the unread count, or a
 * token stored on the server. Robolectric builds the service, and the test feeds it RemoteMessage
 * objects while two bus subscribers collect events into a shared list. The effects arrive
 * asynchronously, so each push is followed by waitFor, which runs the main looper until the
 * expected effect shows.
 */
package com.drasario.kotlin.fcm

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.banned.BannedActivity
import com.drasario.kotlin.flow.chats.MessagesDeletedByOtherUserNotification
import com.drasario.kotlin.flow.chats.ReadReportNotification
import com.eightbitlab.rxbus.Bus
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WapoFirebaseMessagingServiceTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun pushIsRoutedByItsDataKey() {
        val host = AppHost()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        val service = Robolectric.buildService(WapoFirebaseMessagingService::class.java).create().get()
        // Each push carries exactly one data pair, so the key alone decides which branch of
        // onMessageReceived runs.
        fun push(key: String, value: String) = service.onMessageReceived(RemoteMessage.Builder("fcm").addData(key, value).build())
        // Both the bus subscribers and the test thread touch this list, so every access goes
        // through synchronized.
        val events = mutableListOf<Any>()
        val deleted = Bus.observe<MessagesDeletedByOtherUserNotification>().subscribe { synchronized(events) { events += it } }
        val read = Bus.observe<ReadReportNotification>().subscribe { synchronized(events) { events += it } }
        val notifications = shadowOf(host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        push("banned", "2")
        push("videoverification", "3")
        waitFor { notifications.getNotification(1001) != null && notifications.getNotification(1000) != null }
        // Tapping notification 1001 must open BannedActivity; the shadow of its pending intent
        // exposes the intent it would fire.
        val tap = shadowOf(notifications.getNotification(1001).contentIntent).savedIntent
        assertEquals(BannedActivity::class.java.name, tap.component!!.className)

        // Read reports only reach premium users, and premium only comes from the server
        push("readreport", "1002")
        push("deletedmessages", "1003")
        waitFor { synchronized(events) { events.isNotEmpty() } }
        // Gives a late read report time to arrive, so the next assertion shows it was dropped for
        // a free user rather than still on its way.
        Thread.sleep(300)
        assertEquals(listOf<Any>(MessagesDeletedByOtherUserNotification(1003)), synchronized(events) { events.toList() })
        Backend.markPaid(Backend.SEED_USER)
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        waitFor { SubscriptionsApplication.syncPremiumStatus() }
        push("readreport", "1002")
        waitFor { synchronized(events) { ReadReportNotification(1002) in events } }

        // Any other payload polls for new messages
        push("UserFromId", "1002")
        waitFor { PollingApplication.unreadMessagesCount == 2 }
        deleted.unsubscribe(); read.unsubscribe()

        // A new token is registered for the account
        service.onNewToken("token1")
        waitFor { Backend.userJson(Backend.SEED_USER).contains("FCM|token1") }
    }

    /**
     * Checks the condition every 20 ms for up to 8 seconds, running queued main-looper work
     * between checks; past the deadline, check throws IllegalStateException with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
