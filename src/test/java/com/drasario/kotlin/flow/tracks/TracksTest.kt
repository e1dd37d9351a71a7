/*
 * Tests the list of users who left the seed user a track. Rows are reached through a RecyclerView,
 * scrolling and idling until each holder is bound. Taps are dispatched as raw touch events to the
 * list, so the list's own touch handling runs. asUser() briefly signs in as another user and makes
 * the app's own network call as that user, which creates tracks, blocks or deletions before the
 * seed user looks. Free users get two clear rows, then blurred rows and an upgrade row; premium
 * users get every row clear.
 */
package com.drasario.kotlin.flow.tracks

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TracksTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost().apply { signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) }

    private fun open() = host.start(Intent(host.app, TracksActivity::class.java))
    /**
     * Looked up again on each use, so it follows whichever activity is current.
     */
    private val list get() = host.current.findViewById<RecyclerView>(R.id.rvTracksList)
    private fun row(position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The !! fails the test if no holder is bound at that position after scrolling and idling.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }
    private fun rowText(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()
    /**
     * A row counts as blurred when its overlay view is visible.
     */
    private fun blurred(position: Int) = row(position).findViewById<View>(R.id.overlayView).visibility == View.VISIBLE

    /** A finger going down at (x, fromY) and up at (x, toY) on the view. */
    private fun touch(view: View, x: Float, fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0))
        // When the finger moves, two MOVE events go to the target y before UP; when fromY equals
        // toY the gesture is a plain tap.
        if (toY != fromY) repeat(2) { view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, toY, 0)) }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, toY, 0))
        host.settle()
    }
    /**
     * Touches the centre of the row in the list's coordinates, so the list decides which row was
     * hit.
     */
    private fun tapRow(position: Int) = row(position).let { touch(list, it.width / 2f, it.top + it.height / 2f, it.top + it.height / 2f) }

    /** Acts as another user through the app's own call, until the stand-in shows it done. */
    private fun asUser(userId: Int, call: () -> Unit, done: () -> Boolean) {
        host.signIn(userId, "seed-sudid-$userId")
        call()
        val end = System.currentTimeMillis() + 10_000
        // Settles in 100 ms steps for up to 10 seconds and then signs the seed user back in,
        // whether or not done() became true.
        while (!done() && System.currentTimeMillis() < end) host.settle(100)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @Test
    fun tracksListShowsWhoLeftATrackResetsTheBadgeAndOpensTheProfile() {
        PollingApplication.usersTracksCount = 2
        val activity = open()
        // Rows come newest first: Taylor, Chris, Alex, with their track labels in the same order.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf("Taylor", "Chris", "Alex"), (0..2).map { rowText(it, R.id.tvUsername) })
        assertEquals(listOf("View", "Hot", "Drink"), (0..2).map { rowText(it, R.id.tvTrack) })
        // Opening the list resets the badge count that was set to 2 above.
        assertEquals(0, PollingApplication.usersTracksCount)
        // Converts the banner height plus 3 dp to pixels, rounded; for example a height of 50 at
        // density 2 gives (53 × 2 + 0.5) = 106.5, which becomes 106.
        val banner = ((AdvertisingApplication.getBannerHeight() + 3) * activity.resources.displayMetrics.density + 0.5f).toInt()
        assertEquals(banner, activity.findViewById<View>(R.id.adViewHolder).layoutParams.height)

        tapRow(0)
        assertTrue(host.current is ProfilePagerActivity)
        // The tapped row's user id is passed to the profile pager in "key_uids".
        assertArrayEquals(intArrayOf(1006), host.current.intent.getIntArrayExtra("key_uids"))
    }

    @Test
    fun freeUsersSeeTwoClearRowsThenBlurAndTheUpgradeRowAndNewTracksAreMarkedOnRefresh() {
        open()
        asUser(1005, { AzureQueueNetworker.sendTrackAsync(Backend.SEED_USER, "movie") { } }) {
            // Waits until the queue shows a message from user 1005.
            Backend.lastQueueMessage("qoleavetrack")?.contains("\"BoyFromId\":1005") == true }
        // Dragging down from y 10 to y 800 on the pull-to-refresh view reloads the list.
        touch(host.find("pullToRefresh")!!, 100f, 10f, 800f)
        // Five items: four tracks plus the upgrade row at index 3.
        assertEquals(5, list.adapter!!.itemCount)
        assertEquals("Robin", rowText(0, R.id.tvUsername))
        val newColour = ContextCompat.getColor(host.current, 2131100273)
        // Only the new track, Robin's in row 0, gets the new-row background colour.
        assertEquals(newColour, (row(0).background as ColorDrawable).color)
        assertFalse((row(1).background as ColorDrawable).color == newColour)
        // Rows 0 and 1 are clear; tracks 2 and 4 are blurred, while row 3 is the upgrade row.
        assertEquals(listOf(false, false, true, true), listOf(0, 1, 2, 4).map { blurred(it) })
        assertTrue(row(3).findViewById<View>(R.id.tvWhenYouUpgradeFrom) != null)
        tapRow(2)
        // Tapping a blurred row stays on the list and shows the upgrade dialog.
        assertTrue(host.current is TracksActivity && host.screen().contains("Upgrade to view all your tracks"))
        host.tap("Later")

        // Here asUser() keeps the seed user and is used only for its polling loop, waiting until
        // premium status syncs.
        asUser(Backend.SEED_USER, {
            Backend.markPaid(Backend.SEED_USER)
            SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        }) { SubscriptionsApplication.syncPremiumStatus() }
        open()
        // As a premium user the list has four rows with no upgrade row, and none is blurred.
        assertEquals(4, list.adapter!!.itemCount)
        assertFalse((0..3).any { blurred(it) })
    }

    @Test
    fun aTapChecksTheProfileStatusFirst() {
        asUser(1004, { AzureFunctionsGeneralNetworker.blockUser(Backend.SEED_USER, false) { } }) {
            // User 1004 blocks the seed user, which shows as 1001 in 1004's blocked list.
            Backend.userJson(1004).contains("\"blocked\":[1001]") }
        open()
        asUser(1006, { AzureFunctionsGeneralNetworker.deleteAccount("") { } }) { Backend.userJson(1006).contains("\"deleted\":true") }

        // Row 0 is Taylor, user 1006, whose account was just deleted, so the tap shows a notice
        // instead of the profile.
        tapRow(0)
        assertTrue(host.screen().contains("User account was deleted"))
        host.tap("OK")
        tapRow(1)
        // Row 1 is Chris, user 1004, who blocked the seed user; confirming the dialog sends the
        // unblock request and then opens the profile.
        assertTrue(host.screen().contains("\"Unblock\""))
        host.tap("Unhide")
        assertTrue(Backend.lastRequest("UnblockUser")!!.contains("\"OtherUserId\":1004"))
        assertArrayEquals(intArrayOf(1004), host.current.intent.getIntArrayExtra("key_uids"))
    }

    @Test
    fun noTracksShowsTheEmptyState() {
        // User 1007 has no tracks, so the empty state replaces the list.
        host.signIn(1007, "seed-sudid-1007")
        open()
        assertTrue(host.find("vwUsersGridInfo") != null && host.find("rvTracksList") == null)
        assertTrue(host.find("No one has left you a track yet") != null)
    }
}
