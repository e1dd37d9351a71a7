/*
 * Drives the conversation screen end to end under Robolectric, with the signed-in seed user (1001
 * in these tests) talking to user 1003. The other side is simulated by posting base64-wrapped JSON
 * onto the HTTP message queue through queue and receive. Touches are synthesized and the main
 * looper is advanced by hand. Results are read back from the Backend's stored messages, the
 * adapter's message list and the bound row views. The helpers screen, list, row, status and
 * rendered all read host.current, so they must only run once the expected activity is on top.
 */
package com.drasario.kotlin.flow.conversation

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.icu.util.ULocale
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.MotionEvent
import android.view.View
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLanguage
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.models.realm.CachedKeyValueRecord
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.chats.ChatsActivity
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import io.realm.Realm
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ConversationTest {
    @get:Rule val backend = BackendRule()
    /**
     * The host is built and signed in as the seed user when the test instance is constructed, and
     * this same host is then handed to NewProcessRule.
     */
    private val host = AppHost().apply { signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) }
    @get:Rule val process = NewProcessRule(host)

    /** Forgets the conversation an earlier test cached (the stand-in was reseeded since). */
    @Before fun forgetCachedConversation() = Realm.getDefaultInstance().executeTransaction { it.copyToRealmOrUpdate(CachedKeyValueRecord("1001_1003", "{}", 0)) }

    private fun open(userId: Int = 1003, name: String = "Jordan") =
        host.start(ConversationActivity.createIntent(host.app, userId, name, null, "", false, null)) as ConversationActivity
    /**
     * Each access re-reads host.current, so screen and list follow whichever activity is currently
     * on top.
     */
    private val screen get() = host.current as ConversationActivity
    private val list get() = host.current.findViewById<RecyclerView>(R.id.rvConversation)
    /**
     * Returns the messages in adapter order, which is newest first: after a hundred incoming
     * messages, the first element is "message 99".
     */
    private fun texts() = screen.adapter.getMessages().map { it.message.toString() }

    /**
     * Marks the seed user as paid on the Backend, starts the asynchronous check, and then polls
     * until the local premium flag agrees with the server.
     */
    private fun premium() {
        Backend.markPaid(Backend.SEED_USER)
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        // Each false result runs the looper for 100 ms of clock time and 100 ms of wall time.
        // After 100 tries the loop stops without failing, and later assertions show whether the
        // sync took effect.
        repeat(100) { if (!SubscriptionsApplication.syncPremiumStatus()) run(100) }
    }

    /** A finger on the view's middle, as the list's touch listener reads it. */
    private fun touch(view: View, longPress: Boolean = false) {
        // Window coordinates are used because the events are dispatched to the decor view rather
        // than to the view itself.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val start = SystemClock.uptimeMillis()
        // Both events share the down time start but take a fresh event time, and both land on the
        // view's centre.
        val event = { action: Int -> MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0) }
        host.current.window.decorView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN))
        // One second of looper time passes between down and up, which is longer than the
        // platform's long-press timeout, so the press registers as a long press.
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.current.window.decorView.dispatchTouchEvent(event(MotionEvent.ACTION_UP))
        host.settle()
    }

    /** Another user's app puts a message on a queue (the stand-in's queue API). */
    private fun queue(name: String, json: String) = (URL("https://msgbus.example/$name/messages").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(("<QueueMessage><MessageText>" + Base64.getEncoder().encodeToString(json.toByteArray()) + "</MessageText></QueueMessage>").toByteArray()) }
        inputStream.use { it.readBytes() }
    }
    /**
     * Interpolates value into the JSON without escaping, so the value must not contain quotes or
     * backslashes. The defaults produce an incoming message for the signed-in user; swapping from
     * and to makes it one of the user's own messages.
     */
    private fun receive(value: String, type: String = "text", from: Int = 1003, to: Int = 1001) =
        queue("qomessages", "{\"BoyFromId\":$from,\"BoyToId\":$to,\"Type\":\"$type\",\"Value\":\"$value\"}")

    /** Opens the chats (as the menu or another app's share does) and taps Jordan's row. */
    private fun openFromChats(intent: Intent = Intent(host.app, ChatsActivity::class.java)) {
        host.start(intent)
        touch(jordan())
    }
    /**
     * Searches only the inbox rows that are currently attached, and throws NoSuchElementException
     * if no row shows that name.
     */
    private fun jordan() = host.current.findViewById<RecyclerView>(R.id.rvInbox).children.first { it.findViewById<TextView>(R.id.tvUsername).text == "Jordan" }

    /** The outgoing row's status icon resource, or 0 when it is hidden, and whether resend shows. */
    private fun status(position: Int = 0): Pair<Int, Boolean> {
        val row = row(position)
        val icon = row.findViewById<ImageView>(R.id.ivMessageBubbleOutgoingStatus)
        // An icon that is INVISIBLE or GONE counts as 0. A sent message therefore reads
        // (ic_status_sent, false), and a failed one reads (0, true).
        val resId = if (icon.visibility == View.VISIBLE) shadowOf(icon.drawable).createdFromResId else 0
        return resId to (row.findViewById<View>(R.id.ivMessageBubbleOutgoingResend).visibility == View.VISIBLE)
    }

    @Test
    fun openingShowsTheConversationMarksItReadAndLoadsOlderPagesOnScroll() {
        // Queues "message 0" through "message 99" from user 1003. Together with the conversation's
        // one existing message, that makes 101 in total.
        repeat(100) { receive("message $it") }
        // an earlier poll counted Alex's and Jordan's conversations as unread; the one when
        // the screen opens then finds no news, and can't bring back the count from before the read
        PollingApplication.getNewMessagesFromServerIfRequired()
        // Waits for the poll to count the unread conversations and to record when news last
        // arrived, so that opening the screen starts from that state.
        host.waitFor { PollingApplication.unreadMessagesCount == 2 && PrimitiveDataStorage.getLong("kDateMsLastReceivedNewMessagesFromServer") > 0 }
        open()
        assertEquals("Jordan", (host.find("tvUsername") as TextView).text.toString())
        host.waitFor { texts().firstOrNull() == "message 99" }
        // Only the first page has loaded: 100 of the 101 messages.
        assertEquals(100, screen.adapter.itemCount)
        // Opening the conversation marks it read, which drops the unread count from 2 to 1.
        host.waitFor { PollingApplication.unreadMessagesCount == 1 }
        assertTrue(Backend.lastQueueMessage("qomarkconversationasread")!!.contains("\"ThatBoyId\":1003"))
        // A large negative dy scrolls to the top of the list, and reaching the top loads the next
        // older page.
        list.scrollBy(0, -1_000_000)
        host.waitFor { screen.adapter.itemCount == 101 }
        // The oldest message sits last because the adapter order is newest first.
        assertEquals("Hallo! Wie geht's?", texts().last())
        host.back()
        // opened again: the cache shows first, then the server's copy, as reading it changed the conversation
        open()
        assertEquals(1, PollingApplication.unreadMessagesCount)
        host.back()
        // nothing changed since, so the server isn't asked
        val lastLoad = Backend.lastRequest("GetConversation")
        open()
        assertEquals(lastLoad, Backend.lastRequest("GetConversation"))
        assertEquals(100, screen.adapter.itemCount)
    }

    @Test
    fun aSentTextShowsInProgressThenSentReachesTheChatListAndPolledMessagesMergeIn() {
        openFromChats()
        host.type("etMessage", "Hello there")
        host.find("ibSend")!!.performClick()
        // Forces a measure and layout pass at the current size, so that the new outgoing row is
        // bound before the send finishes and status() can find it.
        host.current.window.decorView.let {
            it.measure(View.MeasureSpec.makeMeasureSpec(it.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(it.height, View.MeasureSpec.EXACTLY))
            it.layout(0, 0, it.width, it.height)
        }
        assertEquals(R.drawable.ic_status_in_progress to false, status())
        host.waitFor { status() == R.drawable.ic_status_sent to false }
        // The Backend stores the message under a lowercase "value" key.
        assertTrue(Backend.messages(1001, 1003).contains("\"value\":\"Hello there\""))
        // a message too long for the queue fails and offers to resend
        host.type("etMessage", "x".repeat(60_000))
        host.tap("ibSend")
        host.waitFor { status() == 0 to true }
        host.back()
        // The chat list's preview ends with the last message that was sent successfully, not with
        // the failed one.
        assertTrue(jordan().findViewById<TextView>(R.id.tvMessage).text.endsWith("Hello there"))
        touch(jordan())
        receive("Are you there?")
        // Advances the main looper's clock by 61 seconds so that a scheduled poll becomes due and
        // fetches the queued message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        host.waitFor { texts().first() == "Are you there?" }
    }

    /** The values of the stored messages of this type between the user and Jordan. */
    private fun sent(type: String) = JSONArray(Backend.messages(1001, 1003)).let { all ->
        (0 until all.length()).map { all.getJSONObject(it) }.filter { it.getString("type") == type }.map { it.getString("value") }
    }
    /**
     * The sent message's value is the upload's base name; for example, the value of a photo names
     * <value>.jpg under the photo folder.
     */
    private fun uploaded(folder: String, name: String) = File(System.getProperty("java.io.tmpdir"), "firebase-storage/mediauploads.example/$folder/$name").exists()
    private fun tapTile(position: Int) {
        val grid = host.current.findViewById<GridView>(R.id.photoButtonsGridView)
        // The child index is used as the adapter position, which holds only while the grid's first
        // visible item is at position 0.
        grid.performItemClick(grid.getChildAt(position), position, 0)
        host.settle()
    }

    @Test
    fun photosAndVideosPickedOrSharedFromAnotherAppAreUploadedThenSent() {
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        open()
        host.tap("ibPhoto")
        tapTile(1)
        host.waitFor { sent("photo").size == 1 }
        // The value stored for the sent photo is also the file name of its upload.
        assertTrue(uploaded("ophotosmessagesuploaded", sent("photo")[0] + ".jpg"))
        // sent again from the recently sent ones, by its name
        host.tap("ibPhoto")
        tapTile(2)
        shadowOf(host.current).clickMenuItem(R.id.action_done)
        host.waitFor { sent("photo").size == 2 }
        // Both messages carry the same value, so the second send reuses the existing upload
        // instead of creating a new one.
        assertEquals(sent("photo")[0], sent("photo")[1])
        // a video from the camera: the device's camera app writes the file the picker asked for; free users' clips are cut at 6 seconds
        host.tap("ibVideo")
        tapTile(0)
        host.tap("OK, got it")
        // host.outside.last() is the most recent intent sent outside the app; its duration limit
        // of 6 is given in seconds.
        assertEquals(6, host.outside.last().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0))
        host.waitFor { sent("video").size == 1 }
        assertTrue(uploaded("ovideosmessagesuploaded", sent("video")[0] + ".mp4"))
        host.back()
        // an image and a video shared from another app go through the chats to the conversation picked there
        val image = File(host.app.cacheDir, "shared.jpg")
        // Writes a real 40×30 JPEG so that the shared image can be decoded.
        image.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The share is delivered to ChatsActivity, and openFromChats then taps the row of user
        // 1003, so the photo goes to that conversation.
        openFromChats(Intent(host.app, ChatsActivity::class.java).setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)))
        host.waitFor { sent("photo").size == 3 }
        host.back()
        host.back()
        // 2048 zero bytes: this flow does not need a decodable video, only a file to upload.
        val video = File(host.app.cacheDir, "shared.mp4").apply { writeBytes(ByteArray(2048)) }
        openFromChats(Intent(host.app, ChatsActivity::class.java).setAction(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(video)))
        host.waitFor { sent("video").size == 2 }
    }

    /** Touches the view and runs the looper for that long (the timer ticks, so the screen never settles while recording). */
    private fun press(view: View, action: Int, ms: Long, x: Float = IntArray(2).also { view.getLocationOnScreen(it) }[0] + view.width / 2f) {
        // The y coordinate is fixed at 10 and the down time is 0. By default x is the view's
        // horizontal centre in screen coordinates, and passing 0 slides the finger to the left
        // edge.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0))
        run(ms)
    }
    /**
     * Runs ms / 100 steps, each advancing the looper by 100 ms and sleeping 100 ms of real time so
     * that background work progresses. run(1500) takes 15 steps, while any value under 100, such
     * as the 0 passed to press, does nothing.
     */
    private fun run(ms: Long) = repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(100) }
    private fun timer() = (host.find("tvAudioTimer") as TextView).text.toString()

    @Test
    fun audioIsRecordedWhileHeldDroppedWhenSlidAwayAndPlaysPausesAndPlaysAgain() {
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        open()
        val mic = host.find("ibAudio")!!
        // the mic blinks for as long as it records: frames come as the looper's clock moves on
        ShadowChoreographer.setPaused(true)
        // The button is held for 500 ms plus 2000 ms, about 2.5 s in total, so the timer can show
        // either 00:01 or 00:02 depending on when the first tick landed.
        press(mic, MotionEvent.ACTION_DOWN, 500)
        press(mic, MotionEvent.ACTION_MOVE, 2000)
        assertTrue(timer(), timer() in setOf("00:01", "00:02"))
        press(mic, MotionEvent.ACTION_UP, 0)
        host.waitFor { sent("audio").size == 1 }
        assertTrue(uploaded("oaudiomessagesuploaded", sent("audio")[0] + ".m4a"))
        press(mic, MotionEvent.ACTION_DOWN, 500)
        // Sliding to x = 0 before release cancels the recording, so the count of sent audio
        // messages stays at 1.
        press(mic, MotionEvent.ACTION_MOVE, 100, 0f)
        press(mic, MotionEvent.ACTION_UP, 0)
        host.settle()
        assertEquals(1, sent("audio").size)

        // the device's player knows the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media-storage.example/audio/${sent("audio")[0]}.m4a"), ShadowMediaPlayer.MediaInfo(10_000, 0))
        // Each call clicks the play button, runs 1.5 s, and returns the timer text together with
        // the button's background. A pause icon means the clip is playing.
        val play = { host.find("ibAudioPlay")!!.performClick(); run(1500); timer() to shadowOf(host.find("ibAudioPlay")!!.background).createdFromResId }
        assertEquals("00:01" to R.drawable.circle_pause, play())
        assertEquals("00:01" to R.drawable.circle_play, play())
        // Playback resumes from about 1.5 s, so another 1.5 s reaches 3 s and the timer shows
        // 00:03.
        assertEquals("00:03" to R.drawable.circle_pause, play())
        // leaving the screen stops the player; it plays again on return
        host.tap("toolbar")
        host.back()
        // The timer reads 00:01 again, so playback started over from the beginning after the
        // screen was left.
        assertEquals("00:01" to R.drawable.circle_pause, play())
    }

    private fun row(position: Int): View {
        list.scrollToPosition(position)
        // The 100 ms idle lets the scroll lay out and bind the row. If the row is still not bound,
        // !! throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    /** The row's shown content: the text, or the name of the view that shows the message. */
    private fun rendered(position: Int): String {
        val row = row(position)
        // Checks the four view ids in this fixed order. A visible TextView contributes its text
        // and any other visible view contributes its resource entry name; if several are visible,
        // they are joined with ", ".
        return listOf(R.id.tvMessageIncoming, R.id.ivMessageBubbleIncoming, R.id.incomingAudioPlayer, R.id.tvMessageOutgoing)
            .mapNotNull { row.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
            .joinToString { (it as? TextView)?.text?.toString() ?: host.app.resources.getResourceEntryName(it.id) }
    }

    @Test
    fun everyKindOfMessageIsShownItsOwnWayAndAReadMessageShowsReadToPremiumUsers() {
        // Nine incoming messages. For the url and track types, the value is two parts joined by |,
        // and only the part after | is shown.
        listOf("text" to "Hi", "url" to "https://example.org|Look here", "priva" to "", "delet" to "", "track" to "hot|Hot",
            "locat" to "51.5,-0.1", "photo" to "p1", "video" to "v1", "audio" to "a1").forEach { receive(it.second, it.first) }
        receive("Seen?", from = 1001, to = 1003)
        // User 1003 marks the conversation as read, which makes the user's own "Seen?" message
        // show as read.
        queue("qomarkconversationasread", "{\"ThisBoyId\":1003,\"ThatBoyId\":1001}")
        premium()
        open()
        // 11 items: the nine incoming messages, the user's own message and the existing message.
        host.waitFor { screen.adapter.itemCount == 11 }
        // The photo, video and location messages each render as ivMessageBubbleIncoming, at
        // positions 2 to 4 in newest-first order.
        assertEquals(listOf("Seen?", "incomingAudioPlayer", "ivMessageBubbleIncoming", "ivMessageBubbleIncoming", "ivMessageBubbleIncoming", "Hot",
            "This message was deleted ", "Tap to request private photos", "Look here", "Hi", "Hallo! Wie geht's?"), (0 until 11).map { rendered(it) })
        val link = row(8).findViewById<TextView>(R.id.tvMessageIncoming).text as Spanned
        assertEquals(1, link.getSpans(0, link.length, UnderlineSpan::class.java).size)
        // Row 5 is the track message, whose "hot" part selects the left compound drawable.
        assertEquals(R.drawable.ic_bender_track_hot, shadowOf(row(5).findViewById<TextView>(R.id.tvMessageIncoming).compoundDrawables[0]).createdFromResId)
        assertEquals(R.drawable.ic_status_read to false, status(0))
    }

    @Test
    fun incomingMessagesTranslateUnderTheFreeAllowanceOrForPremiumAndTypedTextTranslatesToTheirLanguage() {
        // the device's language classifier
        host.app.getSystemService(TextClassificationManager::class.java).setTextClassifier(object : TextClassifier {
            override fun detectLanguage(request: TextLanguage.Request) =
                TextLanguage.Builder().putLocale(ULocale(if (request.text.contains("Hallo")) "de" else "en"), 1f).build()
        })
        PrimitiveDataStorage.saveLong("kTranslatedCountDtReset", System.currentTimeMillis())
        PrimitiveDataStorage.saveInt("kTranslatedCount", 4)
        // Waits until the stored count of 4 and the reset time can both be read back before the
        // screen opens.
        host.waitFor { PrimitiveDataStorage.getInt("kTranslatedCount") == 4 && PrimitiveDataStorage.getLong("kTranslatedCountDtReset") > 0 }
        open()
        val icon = { row(0).findViewById<View>(R.id.ivMessageBubbleIncomingTranslate) }
        host.waitFor { icon()?.visibility == View.VISIBLE }
        touch(icon())
        // The translated text carries a prefix naming its target language.
        host.waitFor { texts()[0] == "[en] Hallo! Wie geht's?" }
        touch(icon())
        // The second tap is answered by a prompt; after "Go back" the message keeps its single
        // translation.
        host.tap("Go back")
        assertEquals("[en] Hallo! Wie geht's?", texts()[0])
        premium()
        touch(icon())
        // Once premium, the tap translates the shown text again, so the prefixes stack.
        host.waitFor { texts()[0] == "[en] [en] Hallo! Wie geht's?" }
        host.type("etMessage", "Good morning")
        host.tap("ibTranslateOutgoing")
        // Typed text is translated into German, the language the classifier detected in the other
        // user's message.
        host.waitFor { (host.find("etMessage") as TextView).text.toString() == "[de] Good morning" }
    }

    @Test
    fun ownMessagesAreSelectedAndDeletedByPremiumUsersAndTheOtherUserIsBlockedAndUnblocked() {
        receive("Oops", from = 1001, to = 1003)
        open()
        // Touching the row selects it, shown by the delete colour; the lambda then invokes the
        // first item of the action mode's menu.
        val delete = {
            touch(row(0))
            assertEquals(host.app.getColor(R.color.colorMessageForDelete), (row(0).background as ColorDrawable).color)
            screen.actionMode!!.menu.let { it.performIdentifierAction(it.getItem(0).itemId, 0) }
            host.settle()
        }
        delete()
        // A free user gets a prompt, and after "Not now" the message is still stored on the
        // Backend.
        host.tap("Not now")
        assertTrue(Backend.messages(1001, 1003).contains("\"Oops\""))
        premium()
        delete()
        host.waitFor { texts()[0] == "You deleted this message " }
        shadowOf(host.current).clickMenuItem(R.id.menu_block_user)
        // Keeps the activity itself, because screen re-reads host.current, which changes once this
        // activity finishes.
        val conversation = screen
        host.tap("Block")
        host.waitFor { conversation.isFinishing }
        assertEquals(host.app.getString(R.string.profile_blocked), ShadowToast.getTextOfLatestToast())
        assertTrue(Backend.userJson(1001).contains("\"blocked\":[1003]"))
        // The block request also asks the Backend to delete the other user's messages.
        assertTrue(Backend.lastRequest("BlockUser")!!.contains("\"DeleteOtherUserMessages\":true"))
        open()
        host.tap("Unblock")
        host.waitFor { Backend.userJson(1001).contains("\"blocked\":[]") }
    }

    @Test
    fun aPhotoMessageOpensTheConversationsPhotosAtIt() {
        receive("p1", "photo")
        receive("p2", "photo")
        open()
        host.waitFor { screen.adapter.itemCount == 3 }
        // Row 0 holds the newest photo, p2.
        touch(row(0), longPress = true)
        val pager = host.current.findViewById<ViewPager>(R.id.photosPager)
        assertEquals(2, pager.adapter!!.count)
        // p2 is the second page of the pager, so the pager orders photos oldest first, the reverse
        // of the list.
        assertEquals(1, pager.currentItem)
    }
}
