/*
 * Drives the profile screens end to end under Robolectric, against a backend that each test starts
 * fresh through BackendRule. Each test opens ProfilePagerActivity for one or more user ids through
 * AppHost, acts through taps and menu items, and then checks three things: the views on screen,
 * the queue messages and requests the backend received, and the signed-in user's stored JSON.
 * Helpers settle the main looper after each action, so dialogs and new screens exist before
 * anything is asserted. The premium() helper marks the seed user paid and waits for the local
 * sync, so steps before it run as a free user and steps after it run as a premium user.
 */
package com.drasario.kotlin.flow.profile

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.account.AccountActivity
import com.drasario.kotlin.flow.report.ReportActivity
import com.drasario.kotlin.flow.report.ReportModels.ReportType
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.eightbitlab.rxbus.Bus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule val backend = BackendRule()
    /**
     * JUnit builds a new instance for every test method, so every test gets its own AppHost
     * already signed in as the seed user.
     */
    private val host = AppHost().apply { signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID) }

    /**
     * Returns the started activity, which later tests keep so they can check isFinishing on it.
     */
    private fun open(vararg ids: Int) = host.start(ProfilePagerActivity.createIntent(host.app, ids))
    private fun text(id: String) = (host.find(id) as TextView).text.toString()
    /**
     * Clicks the item on the current activity's shadow and then settles, so any dialog or screen
     * the item opens is showing before the next assertion.
     */
    private fun menu(id: Int) { shadowOf(host.current).clickMenuItem(id); host.settle() }
    /**
     * An empty string stands in for a missing message, so a following contains check fails as a
     * plain false instead of throwing.
     */
    private fun queue(name: String) = Backend.lastQueueMessage(name) ?: ""
    private fun premium() {
        Backend.markPaid(Backend.SEED_USER)
        // The sync runs asynchronously with an empty callback, so completion is detected by
        // polling syncPremiumStatus until it reports true.
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        host.waitFor { SubscriptionsApplication.syncPremiumStatus() }
    }

    /** The page of this user as the pager shows it now. */
    private fun page(userId: Int): View = (host.current as AppCompatActivity).supportFragmentManager.fragments
        .filterIsInstance<ProfileFragment>().single { it.otherUserId == userId }.requireView()

    @Test
    fun pagerSwipesBetweenTheUsersItWasGivenAndOpensFromADeepLink() {
        open(1002, 1003, 1004)
        val pager = host.current.findViewById<ViewPager>(R.id.profilePager)
        // Going 1, 2, 1, 0 reaches the far end of the pager before coming back to the first page,
        // so page 1002 is shown again after being two pages away.
        for (item in listOf(1, 2, 1, 0)) {
            pager.currentItem = item
            host.settle()
            // Chris is checked only while item 2 is current, because page() needs that user's
            // fragment to be attached with a view.
            if (item == 2) assertEquals("Chris", page(1004).findViewById<TextView>(R.id.tvUsername).text.toString())
        }
        assertEquals("Alex", page(1002).findViewById<TextView>(R.id.tvUsername).text.toString())
        // a page shown again after its view was destroyed still answers its buttons
        assertTrue(page(1002).findViewById<View>(R.id.tvTrackButtonOne).performClick())
        host.settle()
        // The message text is also passed as the assertion message, so a failure prints what was
        // actually queued.
        assertTrue(queue("qoleavetrack"), queue("qoleavetrack").contains("\"BoyToId\":1002,\"TrackType\":\"drink\""))

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("drasario://profile?userId=1003"))
        // Resolves the deep link through the package manager to whichever activity declares that
        // scheme, then sets that component explicitly; the !! fails the test if no activity
        // handles the URI.
        link.component = host.app.packageManager.resolveActivity(link, 0)!!.activityInfo.let { ComponentName(it.packageName, it.name) }
        host.start(link)
        assertEquals("Jordan", text("tvUsername"))
    }

    @Test
    fun profileShowsTheLoadedUserLeavesAViewTrackAndAFailedLoadShowsTheErrorPanel() {
        open(1006)
        assertEquals("Taylor", text("tvUsername"))
        assertTrue(text("tvStats").isNotEmpty() && text("tvDistance").isNotEmpty())
        assertEquals("Here for a week", text("tvAbout"))
        assertTrue(host.find("faiOnline") != null && host.find("faiTravel") != null)
        assertTrue(text("tvTrustLevelTravelMode"), text("tvTrustLevelTravelMode").contains("Lyon"))
        assertEquals("1 verified photo", text("tvTrustLevelVerifiedPhotos"))
        // Opening a profile queues a view track on its own, with no tap needed.
        assertTrue(queue("qoleavetrack").contains("\"BoyToId\":1006,\"TrackType\":\"view\""))

        open(1002)
        assertEquals("alex.pics", text("tvInstagram"))
        // No user loads for 9999, so the error panel takes the place of the profile layout.
        open(9999)
        assertTrue(host.find("clError") != null && host.find("clProfile") == null)
    }

    @Test
    fun favouriteAndUnfavouriteEachSendTheirOwnEvent() {
        val events = mutableListOf<Any>()
        // Collects every bus event posted while subscribed; the assertion at the end keeps only
        // the two favourite notifications.
        val subscription = Bus.observe<Any>().subscribe { events += it }
        open(1002)
        // User 1002 starts out as one of the seed user's favourites.
        assertTrue(host.find("ivIconFavourite")!!.isSelected)
        host.tap("ivIconFavourite")
        assertFalse(host.find("ivIconFavourite")!!.isSelected)
        // The prefix check only shows whether 1002 is first in the stored favourites: it is absent
        // after unfavouriting and back at the front after favouriting again.
        assertFalse(Backend.userJson(Backend.SEED_USER).contains("\"favourites\":[1002"))
        host.tap("ivIconFavourite")
        assertTrue(host.find("ivIconFavourite")!!.isSelected)
        assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"favourites\":[1002"))
        subscription.unsubscribe()
        // Exactly one notification is expected for each tap, and in tap order: unfavourite first,
        // then favourite.
        assertEquals(listOf(DidUnfavouriteUserNotification::class.java, DidFavouriteUserNotification::class.java),
            events.filter { it is DidUnfavouriteUserNotification || it is DidFavouriteUserNotification }.map { it.javaClass })
    }

    @Test
    fun trackButtonsLeaveATrackAndAChatMessageAndOnlyPremiumClearsIt() {
        open(1003)
        host.tap("tvTrackButtonTwo")
        assertTrue(queue("qoleavetrack").contains("\"BoyToId\":1003,\"TrackType\":\"hot\""))
        // The same track also goes out as a chat message whose value pairs the track key with its
        // label, "hot|Hot".
        assertTrue(queue("qomessages").contains("\"BoyToId\":1003") && queue("qomessages").contains("\"Type\":\"track\",\"Value\":\"hot|Hot\""))
        assertTrue(host.screen().contains("\"Sent!\""))

        menu(R.id.menu_remove_track)
        // A free user is offered the upgrade at the yearly plan's monthly price, and the last
        // queued track stays "hot".
        assertTrue(host.screen().contains("Upgrade to remove the track you sent: " + SubscriptionsApplication.getYearlyPrice() + " a month"))
        assertTrue(queue("qoleavetrack").contains("\"hot\""))
        host.tap("Not now")

        premium()
        menu(R.id.menu_remove_track)
        // Once the user is premium, removing the track queues a "clear" track for the same user.
        assertTrue(queue("qoleavetrack").contains("\"BoyToId\":1003,\"TrackType\":\"clear\""))
        assertTrue(host.screen().contains("\"Track removed\""))
    }

    @Test
    fun blockGivesFreeUsersTheTipAndBlocksPremiumUsersWithTheirMessages() {
        val free = open(1004)
        menu(R.id.menu_block_user)
        host.tap("Block")
        assertTrue(host.screen().contains("Upgrade to keep them"))
        host.tap("Not now")
        // A free user who declines the tip is still blocked: the screen finishes, a toast confirms
        // it, and the request keeps the other user's messages.
        host.waitFor { free.isFinishing }
        assertTrue(free.isFinishing)
        assertEquals("Blocked", ShadowToast.getTextOfLatestToast())
        assertTrue(Backend.lastRequest("BlockUser")!!.contains("\"OtherUserId\":1004,\"DeleteOtherUserMessages\":false"))

        premium()
        val paid = open(1005)
        menu(R.id.menu_block_user)
        host.tap("Block")
        host.waitFor { paid.isFinishing }
        assertTrue(paid.isFinishing)
        // A premium user gets no tip, and the block request deletes the other user's messages.
        assertTrue(Backend.lastRequest("BlockUser")!!.contains("\"OtherUserId\":1005,\"DeleteOtherUserMessages\":true"))
        // The blocked list keeps both users in the order they were blocked, so this test depends
        // on the free block above.
        assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"blocked\":[1004,1005]"))
    }

    @Test
    fun reportOpensTheReportScreenWithItsTypeAndTheOwnProfileOffersEdit() {
        open(1003)
        menu(R.id.menu_report_user_abusive)
        // The abusive report goes through the safety-tips dialog first; tapping its link opens
        // ReportActivity with the type passed as an extra.
        host.tap("Read our safety tips")
        assertEquals(ReportType.ABUSIVE, (host.current as ReportActivity).intent.getSerializableExtra(ReportActivity.KEY_REPORT_TYPE))
        host.back()
        menu(R.id.menu_report_user_my_photos)
        // The my-photos report is checked right after its menu click, with no dialog tap, so it
        // opens ReportActivity directly.
        assertEquals(ReportType.MY_PHOTOS, (host.current as ReportActivity).intent.getSerializableExtra(ReportActivity.KEY_REPORT_TYPE))

        open(Backend.SEED_USER)
        // On the user's own profile the track button is disabled, and the menu offers edit, which
        // leads to AccountActivity.
        assertFalse(host.find("tvTrackButtonOne")!!.isEnabled)
        menu(R.id.menu_edit)
        assertTrue(host.current is AccountActivity)
    }

    @Test
    fun taglineTranslationIsOfferedForAnotherLanguageWithinTheDailyAllowanceOrForPremium() {
        open(1002)
        // User 1002 gets no translation link, while 1006 below, whose tagline request goes out
        // with source language "fr", does.
        assertNull(host.find("tvSeeTranslation"))

        open(1006)
        host.tap("tvSeeTranslation")
        assertTrue(host.screen().contains("\"[en] Here for a week\""))
        assertTrue(Backend.lastRequest("TranslateText")!!.contains("\"SourceLanguage\":\"fr\""))
        host.tap("OK")

        // A stored count of 5 puts a free user past the daily allowance, as the upgrade prompt
        // that follows shows; waitFor covers a write that lands later.
        PrimitiveDataStorage.saveInt("kTranslatedCount", 5)
        host.waitFor { PrimitiveDataStorage.getInt("kTranslatedCount") == 5 }
        host.tap("tvSeeTranslation")
        assertTrue(host.screen().contains("Upgrade to keep translating"))
        host.tap("Not now")

        premium()
        // After premium() the same count no longer blocks translation.
        host.tap("tvSeeTranslation")
        assertTrue(host.screen().contains("\"[en] Here for a week\""))
    }
}
