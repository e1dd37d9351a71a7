/*
 * Tests the app's shared static state: the two start gates, polling across background and
 * foreground, premium status from server answers, unread counts and notifications, and
 * translation. Each test builds an AppHost, sometimes signs in, then calls the app's singletons
 * directly. waitFor lets the main looper's clock advance in 20 ms slices while the test thread
 * sleeps, so posted tasks and background threads both make progress. pollingTasks counts pending
 * polling tasks by reading the main looper's queue through reflection.
 */
package com.drasario.kotlin

import android.app.NotificationManager
import android.content.Context
import android.icu.util.ULocale
import android.os.Looper
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLanguage
import androidx.test.platform.app.InstrumentationRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.eightbitlab.rxbus.Bus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app-wide rules the screens rest on: start and readiness, background, premium, new-message polling, translation. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule val backend = BackendRule()
    /**
     * Collects throwables that reach the test thread's uncaught-exception handler between
     * newProcess and restore. The first test requires this list to end empty.
     */
    private val uncaught = mutableListOf<Throwable>()
    /**
     * JUnit makes a new instance for each test, so this always holds the handler that was in place
     * before that test replaced it.
     */
    private val handler = Thread.currentThread().uncaughtExceptionHandler

    @Before
    fun newProcess() {
        // Static state outlives the test's Application: the readiness flags start unset, as in a new process
        // (the host resets the rest and installs the manifest's providers)
        WapoApplication.apply { accountLoaded = false; subscriptionsLoaded = false; advertisingReady = false; pollingReady = false }
        // Records the exception instead of passing it to the previous handler, so the test can
        // assert on it afterwards.
        Thread.currentThread().uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
    }

    @After
    fun restore() {
        // Without this, the recording handler would stay on the thread and collect exceptions from
        // later tests.
        Thread.currentThread().uncaughtExceptionHandler = handler
    }

    @Test
    fun startOpensBothGatesAtOnceAndBackgroundStopsPolling() {
        val host = AppHost()
        host.launch()
        assertTrue(host.screen(), host.screen().contains("#btnCreateProfile"))
        // For each gate, the callback must answer true within 1.5 s of wall time from the call.
        // That time includes waitFor's sleeps.
        for (gate in listOf(WapoApplication::didGlobalOnCreateComplete, WapoApplication::didGlobalOnResumeComplete)) {
            var ready: Boolean? = null
            val start = System.currentTimeMillis()
            gate { ready = it }
            waitFor { ready != null }
            assertEquals(true, ready)
            assertTrue(System.currentTimeMillis() - start < 1500)
        }
        // One pair of PeriodicRunnable messages should be waiting on the main queue after launch.
        assertEquals(2, pollingTasks())

        // To the background: 5 s later the pause hook cancels polling; back: one pair of tasks again
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(host.current)
        // Allows 9 s of wall time for the delayed pause hook to set the global paused flag.
        waitFor(9000) { WapoApplication.globalPaused }
        // Idling five minutes of looper time runs everything posted in that span. A polling task
        // that rescheduled itself would therefore still be queued and fail the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        assertEquals(0, pollingTasks())
        instrumentation.callActivityOnResume(host.current)
        // The settle and second count check that resuming leaves exactly one pair, not a
        // duplicate.
        waitFor { pollingTasks() == 2 }
        host.settle(500)
        assertEquals(2, pollingTasks())
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun premiumComesOnlyFromTheServersAnswers() {
        val host = AppHost()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.launch()
        waitFor { WapoApplication.subscriptionsLoaded }
        val activated = mutableListOf<Any>()
        val subscription = Bus.observe<SubscriptionsApplication.PremiumActivatedEvent>().subscribe { activated += it }
        // A store purchase in state 1 with an empty signature. The same object is offered twice:
        // once before the server marks the user paid and once after.
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"com.drasario.premium.1month","purchaseToken":"token1","purchaseState":1}""", "")
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        // Unpaid: the store's purchase is refused by the server, so no premium and full-screen ads stay on
        PurchasesUpdateListener.onPurchasesUpdated(ok, mutableListOf(purchase))
        // Waits until the backend has received the subscription call carrying this purchase's
        // token, before premium status is read.
        waitFor { Backend.lastRequest("AddSubscriptionAndroid")?.contains("token1") == true }
        host.settle(500)
        assertFalse(SubscriptionsApplication.syncPremiumStatus())
        assertTrue(activated.isEmpty())
        AdvertisingApplication.shouldShowFfa()
        AdvertisingApplication.setFfaEnabled(true)
        AdvertisingApplication.setLastFfaShownDate(null)
        // With full-screen ads enabled and no last-shown date, an unpaid user is due an ad.
        assertTrue(AdvertisingApplication.shouldShowFfa())

        // Paid on the server: the sync and the purchase both make premium, and no full-screen ad shows
        Backend.markPaid(Backend.SEED_USER)
        var answered = false
        // The callback only raises a flag, so the wait needs both the answer and the synced
        // premium status to be true.
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { answered = true }
        waitFor { answered && SubscriptionsApplication.syncPremiumStatus() }
        assertEquals(SubscriptionsApplication.SubscriptionType.NORMAL, SubscriptionsApplication.getSubscriptionType())
        AdvertisingApplication.setFfaEnabled(true)
        assertFalse(AdvertisingApplication.shouldShowFfa())
        PurchasesUpdateListener.onPurchasesUpdated(ok, mutableListOf(purchase))
        // Once the server says paid, the same purchase update publishes a PremiumActivatedEvent on
        // the Bus.
        waitFor { activated.isNotEmpty() }
        // Ends the Bus subscription so it does not outlive this test.
        subscription.unsubscribe()
    }

    @Test
    fun pollRaisesTheUnreadCountAndNotifiesNewMessages() {
        val host = AppHost()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        // Last checked long ago: the seed's unread messages (from 1002 and 1003) are new
        AppSettingsApplication.wapoPreferences.edit().putLong("kDateMsLastReceivedNewMessagesFromServer", 1).commit()
        host.launch()
        // settle runs on every pass of the condition, so the screen can move on to MenuActivity
        // while the count is awaited.
        waitFor { host.settle(300); host.current is MenuActivity && PollingApplication.unreadMessagesCount == 2 }
        val manager = host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notifications = shadowOf(manager)
        waitFor { notifications.allNotifications.size == 3 }
        // Of the three notifications, only those carrying a positive message.uid are counted. That
        // leaves one per sender, so two.
        val senders = notifications.allNotifications.map { it.extras.getInt("message.uid") }.filter { it > 0 }
        assertEquals(2, senders.size)

        // Do not disturb: the count still comes from the server, no notification
        manager.cancelAll()
        PrimitiveDataStorage.saveBoolean("kDoNotDisturbActivated", true)
        AppSettingsApplication.wapoPreferences.edit().putLong("kDateMsLastReceivedNewMessagesFromServer", 1).putInt("kUnreadMessagesCount", 0).commit()
        // Waits until the stored flag reads back as true before polling is started by hand.
        waitFor { PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated") }
        PollingApplication.getNewMessagesFromServerThenSaveDateReceivedToCache(false, -1)
        waitFor { PollingApplication.unreadMessagesCount == 2 }
        host.settle(500)
        // With the flag set, the count is still updated, but nothing is posted after cancelAll.
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun translationGoesFromTheTextsLanguageToTheDevicesLanguage() {
        val host = AppHost()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        // The device's text classifier (none under Robolectric) tells German
        host.app.getSystemService(TextClassificationManager::class.java).setTextClassifier(object : TextClassifier {
            override fun detectLanguage(request: TextLanguage.Request) = TextLanguage.Builder().putLocale(ULocale.GERMAN, 1f).build()
        })
        var translated: String? = null
        WapoApplication.translateTextAsync("Guten Morgen") { translated = it }
        waitFor { translated != null }
        // The expected answer is the text prefixed with "[en]", the language the translation was
        // asked into.
        assertEquals("[en] Guten Morgen", translated)
        // The request body carries the language the stubbed classifier reported.
        assertTrue(Backend.lastRequest("TranslateText")!!.contains("\"SourceLanguage\":\"de\""))
    }

    /**
     * The condition is checked before each slice. Past the deadline (8 s by default), check throws
     * IllegalStateException with the message "timed out".
     */
    private fun waitFor(ms: Long = 8000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) // the looper's clock passes as real time does
            // The sleep gives other threads real time to run between looper slices.
            Thread.sleep(20)
        }
    }

    /** The polling tasks waiting on the main looper. */
    private fun pollingTasks(): Int {
        val queue = Looper.getMainLooper().queue
        // mMessages is the head of the queue's linked list of pending messages, and each Message's
        // next field points to the following one.
        var message = android.os.MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }.get(queue) as android.os.Message?
        val next = android.os.Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var count = 0
        while (message != null) {
            // Only messages whose callback is a PeriodicRunnable are counted; any other pending
            // message is skipped.
            if (message.callback is PollingApplication.Companion.PeriodicRunnable) count++
            message = next.get(message) as android.os.Message?
        }
        return count
    }
}
