/*
 * Checks the profile photo viewer, which is reached the way a user reaches it: by opening a
 * profile and tapping its "spacer" view. One test covers a verified photo, its ripple and the info
 * menu. The other covers a profile with private photos, where the last page sends a request
 * through the message queue and marks itself as sent.
 */
package com.drasario.kotlin.flow.profilephoto

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilePhotoTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost().apply { signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) }

    /** Opens the user's profile and taps its photo, as a user does. */
    private fun photosOf(userId: Int): ViewPager {
        host.start(ProfilePagerActivity.createIntent(host.app, intArrayOf(userId)))
        // The "spacer" view on the profile is what opens the photo pager; the assertion on the
        // next line fails if the tap leads anywhere else.
        host.tap("spacer")
        assertTrue(host.current is ProfilePhotoPagerActivity)
        return host.current.findViewById(R.id.photosPager)
    }

    @Test
    fun photosShowWithTheVerifiedRippleAndTheirInfo() {
        val pager = photosOf(1002)
        // User 1002 has two pages, and its photo carries the verified ripple.
        assertEquals(2, pager.adapter!!.count)
        assertNotNull(host.find("rplVerifiedPhoto"))
        shadowOf(host.current).clickMenuItem(R.id.menu_profilephotopager_info)
        host.settle()
        assertTrue(host.screen().contains("Verified photo"))
    }

    @Test
    fun theLastPageAsksForPrivatePhotosWhenTheProfileHasThem() {
        val pager = photosOf(1004)
        // User 1004 also has two pages but no verified photo; the second page is the private-photo
        // request.
        assertEquals(2, pager.adapter!!.count)
        assertNull(host.find("rplVerifiedPhoto"))
        pager.currentItem = 1
        host.settle()
        host.tap("requestButton")
        // The request goes out on its own queue, from the seed user 1001 to 1004, and the button
        // label changes to "Sent".
        assertTrue(Backend.lastQueueMessage("qomessagesrequestprivates")!!.contains("\"BoyFromId\":1001,\"BoyToId\":1004"))
        assertEquals("Sent", (host.find("requestButtonTv") as TextView).text.toString())
        // A "sendprivates" message also shows up in the conversation between 1004 and 1001.
        assertTrue(Backend.messages(1004, 1001).contains("sendprivates"))
    }
}
