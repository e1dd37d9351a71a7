/*
 * Tests the picker for recently sent photos in a chat with user 1003. Earlier photos are seeded by
 * posting queue messages straight to the backend over HTTP. The grid's adapter items are then read
 * back as filenames: the camera and gallery tiles come first, then the sent photos. Taps and long
 * presses act on grid children, and done() returns the filenames placed in the activity's result.
 * Premium status decides whether more than one photo can be picked, and a long press switches the
 * grid into delete mode.
 */
package com.drasario.kotlin.flow.recentlysentmedia

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.recentlysentmedia.RecentlySentMediaModels.RecentlySentMedia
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
class RecentlySentMediaTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost().apply { signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) }
    @get:Rule val process = NewProcessRule(host)

    /** Photos the user sent earlier, through the stand-in's queue API. */
    private fun sentEarlier(vararg names: String) = names.forEach { name ->
        (URL("https://msgbus.example/qomessages/messages").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // Each fake message looks like a photo the seed user 1001 sent to 1003, with the
            // filename as its value.
            val json = "{\"BoyFromId\":1001,\"BoyToId\":1003,\"Type\":\"photo\",\"Value\":\"$name\"}"
            // The JSON goes Base64-encoded inside a QueueMessage/MessageText XML body, the form
            // the queue endpoint reads.
            outputStream.use { it.write(("<QueueMessage><MessageText>" + Base64.getEncoder().encodeToString(json.toByteArray()) + "</MessageText></QueueMessage>").toByteArray()) }
            // Reading the response makes HttpURLConnection send the request and wait for it to
            // finish before the next photo is posted.
            inputStream.use { it.readBytes() }
        }
    }

    private fun open() = host.start(RecentlySentMediaActivity.createIntent(host.app, 1003, "photo"))
    private val grid get() = host.current.findViewById<GridView>(R.id.photoButtonsGridView)
    /**
     * Lists every adapter item's filename, including the camera and gallery tiles.
     */
    private fun tiles() = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as RecentlySentMedia).filename }
    private fun tap(position: Int) {
        // getChildAt indexes the visible children, so it matches the adapter position only while
        // the grid is not scrolled.
        grid.performItemClick(grid.getChildAt(position), position, 0)
        host.settle()
    }
    private fun longPress(position: Int) {
        val view = grid.getChildAt(position)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Builds a touch 5 pixels inside the tile's top-left corner in window coordinates, so
        // dispatching it from the decor view routes it through the normal view tree.
        val event = { action: Int -> MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + 5f, at[1] + 5f, 0) }
        host.current.window.decorView.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN))
        // Advancing the main looper by a second between down and up goes past the long-press
        // timeout, so the grid sees a long press and not a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.current.window.decorView.dispatchTouchEvent(event(MotionEvent.ACTION_UP))
        host.settle()
    }
    private fun shows(menuItem: String) = host.find(menuItem) != null
    private fun done(): List<String> {
        val screen = host.current
        shadowOf(screen).clickMenuItem(R.id.action_done)
        host.settle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Checks that the result is RESULT_OK and returns the "recent_list" filenames in the order
        // they were picked.
        return shadowOf(screen).resultIntent.getParcelableArrayListExtra<RecentlySentMedia>("recent_list")!!.map { it.filename }
    }

    @Test
    fun gridShowsTheCameraAndGalleryThenEarlierPhotosAndAFreeUserPicksOne() {
        sentEarlier("ph1", "ph2")
        open()
        // Sent photos show newest first, so ph2 comes before ph1.
        assertEquals(listOf("button_composer_action_camera_white_1", "button_composer_action_gallery_white_1", "ph2", "ph1"), tiles())
        tap(2)
        assertTrue(shows("action_done"))
        // The upgrade text includes the store price, so the test waits for the products to load
        // before the second tap.
        host.waitFor { SubscriptionsApplication.getYearlyPrice() != "" } // the store's products
        tap(3)
        // A free user's second pick shows the multiple-photos upgrade dialog, and only the first
        // pick stays selected.
        assertTrue(host.screen(), host.find("Upgrade to send multiple photos: £4.99 a month") != null)
        host.tap("OK, got it")
        assertEquals(listOf("ph2"), done())
    }

    @Test
    fun premiumUserPicksManyAndLongPressSelectsPhotosToDelete() {
        sentEarlier("ph1", "ph2", "ph3")
        Backend.markPaid(Backend.SEED_USER)
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        // Polls up to 100 times, idling the looper 100 ms and sleeping 50 ms each round, until
        // premium status syncs; it does not fail if sync never happens.
        repeat(100) { if (!SubscriptionsApplication.syncPremiumStatus()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
        open()
        tap(2)
        tap(4)
        // Positions 2 and 4 are ph3 and ph1, returned in the order they were tapped.
        assertEquals(listOf("ph3", "ph1"), done())
        open()
        longPress(3)
        tap(4)
        // A long press on ph2 and then a tap on ph1 selects both for deletion, and the menu swaps
        // done for delete.
        assertTrue(shows("action_delete") && !shows("action_done"))
        shadowOf(host.current).clickMenuItem(R.id.action_delete)
        host.settle()
        assertEquals(listOf("button_composer_action_camera_white_1", "button_composer_action_gallery_white_1", "ph3"), tiles())
        // The request lists the filenames in selection order, and the grid drops them right away.
        assertTrue(Backend.lastRequest("DeleteRecentlySentMedia")!!.contains("\"Type\":\"photos\",\"Filenames\":[\"ph2\",\"ph1\"]"))
        open()
        // Reopening still shows three tiles, so the deletion was kept on the backend.
        assertEquals(3, tiles().size)
    }
}
