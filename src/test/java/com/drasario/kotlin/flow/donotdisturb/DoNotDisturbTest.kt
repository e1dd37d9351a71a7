/*
 * Tests the Do not disturb switch, reached from the menu drawer, for a paid and a free seed user.
 * openDoNotDisturb signs in, optionally syncs premium, launches, waits for MenuActivity, opens the
 * drawer and taps "Until morning". pollAMessageFrom queues a message, lets a poll run, and reports
 * how many notifications exist so far. Both the stored flag and the Backend's user JSON are
 * checked after each toggle.
 */
package com.drasario.kotlin.flow.donotdisturb

import android.Manifest
import android.os.Looper
import android.widget.CompoundButton
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.NotificationsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class DoNotDisturbTest {
    @get:Rule val backend = BackendRule()
    /**
     * Unlike the other test classes, this host is not signed in at construction; openDoNotDisturb
     * signs it in.
     */
    private val host = AppHost()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Launches the app as Sam and picks "Until morning" in the drawer. */
    private fun openDoNotDisturb(premium: Boolean) {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        if (premium) {
            Backend.markPaid(Backend.SEED_USER)
            SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
            // Up to 100 tries, each with 50 ms of sleep and 50 ms of looper time.
            repeat(100) { if (!SubscriptionsApplication.syncPremiumStatus()) { Thread.sleep(50); idle(50) } }
        }
        host.launch()
        // the entrance moves a signed-in user on to the menu after a pause
        repeat(20) { if (host.current !is MenuActivity) { Thread.sleep(250); host.settle() } }
        (host.find("material_drawer_layout") as DrawerLayout).openDrawer(GravityCompat.START, false)
        host.settle()
        host.tap("Until morning")
    }

    /** Another user's message to Sam, put on the message queue, then a poll's time. Returns the notifications shown so far. */
    private fun pollAMessageFrom(userId: Int): Int {
        val message = "{\"BoyFromId\":$userId,\"BoyToId\":1001,\"Type\":\"text\",\"Value\":\"Hi\"}"
        (URL("https://msgbus.example/qomessages/messages").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("<QueueMessage><MessageText>${Base64.getEncoder().encodeToString(message.toByteArray())}</MessageText></QueueMessage>".toByteArray()) }
            inputStream.use { it.readBytes() }
        }
        // Sixty seconds of looper time so that a scheduled poll runs.
        idle(60_000)
        host.settle()
        // notifications are built off the main thread; give them a moment
        repeat(30) { if (notifications() == 0) { Thread.sleep(100); idle(100) } }
        return notifications()
    }

    /**
     * The count covers every notification shown so far, so it accumulates across polls within a
     * test.
     */
    private fun notifications() = shadowOf(NotificationsApplication.notificationManager()).allNotifications.size

    @Test
    fun premiumUserTurnsDoNotDisturbOnAndOffAndItMutesPolledMessages() {
        openDoNotDisturb(premium = true)
        host.tap("swDoNotDisturb")
        assertTrue(PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated"))
        assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"doNotDisturb\":true"))
        // While the switch is on, a polled message produces no notification.
        assertEquals(0, pollAMessageFrom(1005))

        host.tap("swDoNotDisturb")
        assertFalse(PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated"))
        assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"doNotDisturb\":false"))
        assertEquals(2, pollAMessageFrom(1006)) // the message and the group summary: none for the muted one
    }

    @Test
    fun freeUserGetsTheUpgradePromptAndTheSwitchStaysOff() {
        openDoNotDisturb(premium = false)
        host.tap("swDoNotDisturb")
        assertTrue(host.screen(), host.screen().contains("Upgrade to activate Do not disturb"))
        host.tap("OK")
        // The switch remains unchecked, the stored flag stays false and no request reaches the
        // Backend.
        assertFalse((host.find("swDoNotDisturb") as CompoundButton).isChecked)
        assertFalse(PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated"))
        assertNull(Backend.lastRequest("ActivateDoNotDisturb"))
    }
}
