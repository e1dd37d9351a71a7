/*
 * Tests the chats list screen end to end against the fake backend: its two tabs, loading from
 * cache and server, paging with an upgrade row for free users, and how rows react to taps, long
 * presses, polling and bus events. Helpers sign in, clear the Realm cache the screen fills, find a
 * tab's RecyclerView through the pager's child fragments and read its attached rows. Touches are
 * sent as real motion events, so the list's own touch listener tells a tap from a long press.
 * Other accounts act through raw HTTP posts to the backend's API and message queue.
 */
package com.drasario.kotlin.flow.chats

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.data.models.realm.CachedKeyValue
import com.drasario.kotlin.flow.conversation.ConversationActivity
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.eightbitlab.rxbus.Bus
import io.realm.Realm
import org.junit.Assert.assertEquals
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
class ChatsTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    /** Signs in, forgets the chats an earlier test cached for this id, and opens the chats screen. */
    private fun open(userId: Int = Backend.SEED_USER, premium: Boolean = false, intent: Intent = Intent(host.app, ChatsActivity::class.java)) {
        host.signIn(userId, "seed-sudid-$userId")
        forgetCachedChats(userId)
        if (premium) {
            Backend.markPaid(userId)
            SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
            repeat(100) { if (!SubscriptionsApplication.syncPremiumStatus()) { Thread.sleep(50); idle(50) } }
        }
        host.start(intent)
    }

    /**
     * Overwrites both cache entries with an empty JSON object and zero instead of deleting them,
     * so for user 1001 "1001_all" and "1001_unread" both become "{}".
     */
    private fun forgetCachedChats(userId: Int) = Realm.getDefaultInstance().executeTransaction { realm ->
        listOf("all", "unread").forEach { realm.copyToRealmOrUpdate(CachedKeyValue("${userId}_$it", "{}", 0)) }
    }

    /**
     * Advances the main looper's clock by ms and runs what falls due, which fires delayed work
     * such as the three-second retry.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun list(tab: String = "all"): RecyclerView {
        // There must be exactly one ChatsPagerFragment; its tabs are child fragments told apart by
        // their "chatsType" argument.
        val pager = (host.current as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ChatsPagerFragment>().single()
        val fragment = pager.childFragmentManager.fragments.single { it.arguments?.getString("chatsType") == tab }
        return fragment.requireView().findViewById(R.id.rvInbox)
    }

    /** The shown rows of a tab: the username, with "*" when the online dot shows. */
    private fun rows(tab: String = "all") = list(tab).children.map {
        // Only rows attached to the RecyclerView are read, so rows scrolled out of view are not
        // included.
        it.findViewById<TextView>(R.id.tvUsername).text.toString() + if (it.findViewById<View>(R.id.faIsOnline).isVisible) "*" else ""
    }.toList()

    private fun row(name: String) = list().children.first { it.findViewById<TextView>(R.id.tvUsername).text == name }

    /** A finger on the view's middle, as the list's touch listener reads it. */
    private fun touch(view: View, longPress: Boolean = false) {
        // Window coordinates are used because the events go to the decor view, which routes them
        // to whatever view lies under that point.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val start = SystemClock.uptimeMillis()
        host.current.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding the press for 1000 ms of looper time lets the long-press timeout run out before
        // the finger lifts; a plain tap lifts at once.
        if (longPress) idle(1000)
        host.current.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        host.settle()
    }

    /** Another party's side of the backend (other accounts, the message queue). */
    private fun post(path: String, body: String) = (URL(path).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        inputStream.use { it.readBytes() }
        Unit
    }

    /**
     * For example, api("DeleteAccount", "\"ThisUserId\":1004") posts
     * {"RequestDeleteAccount":{"ThisUserId":1004}}.
     */
    private fun api(name: String, fields: String) = post("https://app-backend.example/api/$name", "{\"Request$name\":{$fields}}")

    /**
     * A queued message carries a Base64-encoded JSON payload naming sender, recipient, type and
     * text.
     */
    private fun sendMessage(from: Int, to: Int, text: String) = post("https://msgbus.example/qomessages/messages", "<QueueMessage><MessageText>" +
            Base64.getEncoder().encodeToString("{\"BoyFromId\":$from,\"BoyToId\":$to,\"Type\":\"text\",\"Value\":\"$text\"}".toByteArray()) + "</MessageText></QueueMessage>")

    @Test
    fun menuOpensTheChatsWithAllAndUnreadTabs() {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.launch()
        // the entrance moves a signed-in user on to the menu after a pause
        repeat(20) { if (host.current !is MenuActivity) { Thread.sleep(250); host.settle() } }
        host.tap("Inbox")
        host.tap("Unread")
        assertTrue(host.current is ChatsActivity)
        // The unread tab shows only 1002 and 1003, with 1002 marked online.
        assertEquals(listOf("Alex*", "Jordan"), rows("unread"))
    }

    @Test
    fun chatsScreenSendsLoggedOutUsersToTheEntranceAndAsksForThePinFromANotification() {
        host.start(Intent(host.app, ChatsActivity::class.java))
        assertTrue(host.current is EntranceActivity)

        // With no passcode set, a launch from a notification opens the chats directly even though
        // the last unlock is long past.
        PinDataStore.setLastUnlockMs(0)
        PinDataStore.setSuppressed(false)
        open(intent = Intent(host.app, ChatsActivity::class.java).putExtra("isFromNotification", true))
        assertTrue(host.current.toString(), host.current is ChatsActivity)
        host.back()
        // Once a passcode exists and a check is pending, the same launch goes to PinActivity
        // first.
        AppSettingsApplication.getAppPrefs().edit().putString("pin_passcode", "1234").commit()
        PinDataStore.setPendingCheck(true)
        host.start(Intent(host.app, ChatsActivity::class.java).putExtra("isFromNotification", true))
        assertTrue(host.current.toString(), host.current is PinActivity)
    }

    @Test
    fun listShowsTheCacheAndAsksTheServerOnlyAfterNewerActivity() {
        open()
        assertEquals(listOf("Alex*", "Jordan", "Chris*"), rows())
        host.back()
        // After the reset, a null last GetChats request shows that the reopened list came from the
        // cache alone.
        Backend.reset()
        host.start(Intent(host.app, ChatsActivity::class.java))
        assertEquals(listOf("Alex*", "Jordan", "Chris*"), rows())
        assertEquals(null, Backend.lastRequest("GetChats"))
        // A newer message from 1005 makes the next open ask the server, which puts 1005 at the
        // top.
        sendMessage(1005, 1001, "Hello Sam")
        host.back()
        host.start(Intent(host.app, ChatsActivity::class.java))
        assertEquals(listOf("Robin*", "Alex*", "Jordan", "Chris*"), rows().take(4))
    }

    @Test
    fun failedLoadIsRetriedAfterThreeSeconds() {
        forgetCachedChats(Backend.SEED_USER)
        // Account 999 gets a server error and the retry notice; switching the account id before
        // the three seconds pass makes the retry load the seed user's chats.
        open(999)
        assertTrue(host.screen(), host.screen().contains("Server error, trying again in 3 seconds"))
        AccountApplication.setAccountId(Backend.SEED_USER)
        idle(3000)
        host.settle()
        assertEquals(listOf("Alex*", "Jordan", "Chris*"), rows())
    }

    @Test
    fun freeUserSeesFortyRowsThenTheUpgradeRowAndMoreRowsAfterAFailedPage() {
        repeat(55) { api("InitialiseAccount", "\"Udid\":\"device$it\"") }
        PollingApplication.unreadMessagesCount = 3
        host.waitFor { PollingApplication.unreadMessagesCount == 3 }
        open(1002)
        // Opening the chats resets the unread count that was set to 3.
        assertEquals(0, PollingApplication.unreadMessagesCount)
        val adapter = list().adapter as ChatsAdapter
        // The first page holds 51 items, and position 40 is the upgrade row, which has no chat
        // behind it.
        assertEquals(51, adapter.itemCount)
        assertEquals(null, adapter.getChatAt(40))

        // An unknown account id makes the next page request fail once scrolling reaches the end.
        AccountApplication.setAccountId(999)
        list().smoothScrollToPosition(50)
        host.waitFor { "Server error, trying again in 3 seconds" in host.screen() }
        AccountApplication.setAccountId(1002) // before the retry, 3 s later
        host.waitFor { adapter.itemCount > 51 }
        // With every id distinct, no chat repeats across the retried page and the upgrade row's
        // null appears only once; the list ends with 1001.
        val ids = (0 until adapter.itemCount).map { adapter.getChatAt(it)?.otherUserId }
        assertEquals(57, ids.size)
        assertEquals(ids.size, ids.distinct().size)
        assertEquals(1001, ids.last())

        list().scrollToPosition(56)
        host.settle()
        val locked = list().children.last()
        // Rows past the free limit are covered by an overlay, and touching one asks whether to
        // upgrade.
        assertTrue(locked.findViewById<View>(R.id.overlayView).isVisible)
        touch(locked)
        host.tap("Yes")
        assertTrue(host.current is UpgradeActivity)
    }

    @Test
    fun rowOpensTheConversationWithTheSharedText() {
        open(intent = Intent(host.app, ChatsActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this"))
        // Touching the message opens the conversation with 1002 and passes the shared text on in
        // the args bundle.
        touch(row("Alex").findViewById(R.id.tvMessage))
        val conversation = host.current.intent
        assertTrue(host.current is ConversationActivity)
        assertEquals(1002, conversation.getIntExtra("other_user_id", 0))
        assertEquals("Alex", conversation.getStringExtra("username"))
        assertEquals("Look at this", conversation.getBundleExtra("args")?.getString("conversation_text"))
    }

    @Test
    fun avatarOpensTheProfile() {
        open()
        touch(row("Alex").findViewById(R.id.civProfilePhoto))
        assertTrue(host.current is ProfilePagerActivity)
        assertTrue(Backend.lastRequest("GetProfile")!!.contains("\"OtherUserId\":1002"))
    }

    @Test
    fun avatarOfABlockedUserOffersUnblockAndOfADeletedUserTellsSo() {
        api("BlockUser", "\"ThisUserId\":1001,\"OtherUserId\":1002")
        api("DeleteAccount", "\"ThisUserId\":1004")
        open()
        // 1004's account was deleted, so touching its photo placeholder says so; 1002 is blocked,
        // so its avatar offers Unblock first, which clears the seed user's blocked list on the
        // server.
        touch(row("Chris").findViewById(R.id.ivNoProfilePhoto))
        assertTrue(host.screen().contains("User account was deleted"))
        host.tap("Cancel")
        touch(row("Alex").findViewById(R.id.civProfilePhoto))
        host.tap("Unblock")
        assertTrue(host.current is ProfilePagerActivity)
        assertTrue(Backend.userJson(1001).contains("\"blocked\":[]"))
    }

    @Test
    fun freeUserDeletesChatsWithATipOnlyTheFirstTime() {
        open()
        // The first delete by a free user shows a tip answered with No and deletes only this side
        // of the chat; the second delete goes straight through.
        touch(row("Jordan"), longPress = true)
        host.tap("Delete")
        host.tap("No")
        assertEquals(listOf("Alex*", "Chris*"), rows())
        assertTrue(Backend.lastRequest("DeleteConversations")!!.contains("\"OtherUserIds\":[1003],\"DeleteOtherUserMessages\":false"))
        touch(row("Chris"), longPress = true)
        host.tap("Delete")
        assertEquals(listOf("Alex*"), rows())
    }

    @Test
    fun premiumUserDeletesBothSidesOfAChat() {
        open(premium = true)
        touch(row("Jordan"), longPress = true)
        host.tap("Delete")
        // A premium user can choose all messages, which sends DeleteOtherUserMessages true.
        host.tap("All messages")
        assertEquals(listOf("Alex*", "Chris*"), rows())
        assertTrue(Backend.lastRequest("DeleteConversations")!!.contains("\"OtherUserIds\":[1003],\"DeleteOtherUserMessages\":true"))
    }

    @Test
    fun polledNewMessageReloadsTheListOrWaitsForTheSelectionToEnd() {
        open()
        sendMessage(1005, 1001, "Hello Sam")
        // 60 seconds of looper time lets polling pick up the queued message and reload the list,
        // putting 1005 first.
        idle(60_000)
        host.settle()
        assertEquals(listOf("Robin*", "Alex*", "Jordan", "Chris*"), rows().take(4))

        // While a long press keeps a row selected, the new message from 1004 leaves the order
        // alone; going back ends the selection and moves 1004 to the top.
        touch(row("Jordan"), longPress = true)
        sendMessage(1004, 1001, "Still there?")
        idle(60_000)
        host.settle()
        assertEquals(listOf("Robin*", "Alex*", "Jordan", "Chris*"), rows().take(4))
        host.back()
        assertEquals(listOf("Chris*", "Robin*", "Alex*", "Jordan"), rows().take(4))
    }

    @Test
    fun listFollowsSentMessagesReadMarksBlocksAndDeletions() {
        open()
        // A sent message moves its chat to the top with a "→" prefix; the message to 1005, which
        // has no row, adds none.
        Bus.send(MessageSentNotification(1001, 1004, System.currentTimeMillis(), "See you", "text"))
        Bus.send(MessageSentNotification(1001, 1005, System.currentTimeMillis(), "Hello", "text"))
        host.settle()
        assertEquals(listOf("Chris*", "Alex*", "Jordan"), rows())
        assertEquals("→See you", row("Chris").findViewById<TextView>(R.id.tvMessage).text)

        // Marking 1003 as read removes it from the unread tab and leaves 1002.
        Bus.send(MessageMarkAsReadNotification(1003))
        host.settle()
        assertEquals(listOf("Alex*"), rows("unread"))

        // Blocking 1002 with its messages deleted, then announcing it on the bus, removes its row.
        api("BlockUser", "\"ThisUserId\":1001,\"OtherUserId\":1002,\"DeleteOtherUserMessages\":true")
        Bus.send(DidBlockUserNotification(1002))
        host.settle()
        assertEquals(listOf("Jordan", "Chris*"), rows())

        // When 1003 deletes the conversation from its side, the bus event removes its row too.
        api("DeleteConversations", "\"ThisUserId\":1003,\"OtherUserIds\":[1001],\"DeleteOtherUserMessages\":true")
        Bus.send(MessagesDeletedByOtherUserNotification(1003))
        host.settle()
        assertEquals(listOf("Chris*"), rows())
    }
}
