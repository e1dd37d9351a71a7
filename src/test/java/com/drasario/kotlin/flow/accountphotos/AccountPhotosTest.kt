/*
 * Exercises the profile's photo grid of ten slots against the seed user's photos on the fake
 * backend. Tapping a slot opens a popup menu whose items are picked by title, and tapping a slot's
 * icons shows a dialog that describes its state. After each action the test reads the photo list
 * back from the server's user JSON, so the order, numbers and rating statuses it asserts are what
 * the server stored. Making a photo private needs premium, which the second test gets by marking
 * the user paid and waiting for the subscription sync.
 */
package com.drasario.kotlin.flow.accountphotos

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.account.AccountActivity
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class AccountPhotosTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    private val grid get() = host.find("photoButtonsGridView") as RecyclerView

    private fun slot(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView
    /**
     * Clicks slot i, picks the item titled label in the popup that click opened, and settles the
     * work it starts.
     */
    private fun choose(i: Int, label: String) {
        slot(i).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val item = (0 until menu.menu.size()).map { menu.menu.getItem(it) }.first { it.title == label }
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(item)
        host.settle()
    }
    private fun status(i: Int, says: String, icon: Int = R.id.ivStatusIndicator) {
        slot(i).findViewById<View>(icon).performClick()
        assertTrue(host.screen(), host.screen().contains("\"$says\""))
        host.tap("OK")
    }
    /**
     * Turns each photo into "filename number ratingStatus" in the order the server's JSON lists
     * them; the pattern needs those three keys side by side in that order.
     */
    private fun photos() = Regex("\"filename\":\"([^\"]+)\",\"number\":(\\d+),\"ratingStatus\":\"(\\w+)\"")
        .findAll(Backend.userJson(Backend.SEED_USER)).map { it.groupValues.drop(1).joinToString(" ") }.toList()

    @Test
    fun showsTheSlotsAndAddsACameraPhotoThroughTheUpload() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.start(Intent(host.app, AccountActivity::class.java))
        host.tap("OK")
        host.tap("ivAddPhotos")
        assertEquals(10, grid.adapter!!.itemCount)
        status(0, "This photo has been verified", R.id.ivIsVerified)
        status(0, "This photo is public")
        status(1, "You have locked this photo")
        choose(2, "Take photo")
        // Robolectric only records the permission request, so the test grants the permissions
        // itself and passes the activity a granted result for each one.
        val request = shadowOf(host.current).lastRequestedPermission
        shadowOf(host.app).grantPermissions(*request.requestedPermissions)
        host.current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        host.settle()
        assertEquals(3, photos().size)
        // The camera photo becomes the third photo, numbered 3, and stays unrated until it is
        // reviewed.
        assertTrue(photos()[2], photos()[2].endsWith(" 3 unrated"))
        status(2, "Your photo is under review")
        // For a free user this choice shows a dialog whose "More info" leads to the upgrade
        // screen.
        choose(0, "Make photo private") // not premium
        host.tap("More info")
        assertTrue(host.current is UpgradeActivity)
    }

    @Test
    fun premiumMakesPrivateAndPublicDeletesAndReorders() {
        Backend.markPaid(Backend.SEED_USER)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { } // as the app's resume does
        host.start(Intent(host.app, AccountPhotosActivity::class.java).putExtra("accountViewType", AccountModels.AccountViewType.EDIT))
        val end = System.currentTimeMillis() + 20_000
        // Settles the app repeatedly for up to 20 seconds until the premium status syncs; at the
        // deadline the loop ends without failing.
        while (!SubscriptionsApplication.syncPremiumStatus() && System.currentTimeMillis() < end) host.settle()
        val helper = grid.getItemDecorationAt(0) as ItemTouchHelper
        // ItemTouchHelper keeps its callback in a private field, which is read by reflection so
        // the test can drive a drag without touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val from = grid.findViewHolderForAdapterPosition(0)!!
        val to = grid.findViewHolderForAdapterPosition(1)!!
        // Calling onMove and then onMoved as a drag from slot 0 to slot 1 would swaps the two
        // photos' numbers, and the server's order follows.
        callback.onMove(grid, from, to)
        callback.onMoved(grid, from, 0, to, 1, 0, 0)
        host.settle()
        assertEquals(listOf("seedphoto1001b 1 lockedByUser", "seedphoto1001a 2 visible"), photos())
        choose(0, "Make photo public")
        choose(0, "Make photo private")
        status(0, "You have locked this photo")
        choose(1, "Delete photo")
        assertEquals(listOf("seedphoto1001b 1 lockedByUser"), photos())
    }
}
