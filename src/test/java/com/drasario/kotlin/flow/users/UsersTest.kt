/*
 * Drives the users grid screen end to end under Robolectric against a fake backend. Each test
 * signs a user in, starts the menu activity, picks a tab and reads the grid back as a user would
 * see it. Helpers turn the RecyclerView's laid-out children into name strings. They also turn the
 * backend's recorded requests and queue messages into JSON, and the Realm cache into user lists,
 * so assertions compare plain values. setUp fixes the device state every test starts from. Tests
 * that change account or subscription finish the current activity and settle first, so the next
 * startUsers builds a fresh screen.
 */
package com.drasario.kotlin.flow.users

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.RealmCache
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.data.models.realm.CachedKeyValueItem
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.filter.FilterActivity
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.DidFavouriteUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.flow.users.UsersModels.LoadType
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.eightbitlab.rxbus.Bus
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale

/**
 * The h1000dp height bounds how many cells the RecyclerView lays out as children, and cells() sees
 * only those. That is why several expected lists stop at whole rows. The shadow replaces the
 * platform Geocoder for every test in the class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp", shadows = [UsersTest.DeviceGeocoder::class])
class UsersTest {
    /** The device's geocoder: it knows Paris by name (Robolectric's own can't be given names; its wait is 15 s). */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Reverse geocoding yields nothing, so the device never turns a coordinate into a place
         * name here.
         */
        @Implementation fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> = emptyList()
        /**
         * Only the exact string "Paris" resolves, to a single address with these coordinates. Any
         * other query, including a different case, gets an empty list.
         */
        @Implementation fun getFromLocationName(locationName: String, maxResults: Int): List<Address> =
            if (locationName != "Paris") emptyList() else listOf(Address(Locale.FRANCE).apply { featureName = "Paris"; latitude = 48.8566; longitude = 2.3522 })
    }

    /**
     * NewProcessRule is given the same AppHost that every helper below uses.
     */
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)
    /**
     * This is a getter rather than a stored value, so each use asks whatever application host.app
     * is at that moment.
     */
    private val locationManager get() = host.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * It is looked up on every access because host.current changes as activities start and finish.
     */
    private val pager get() = host.current.findViewById<ViewPager>(R.id.pager)

    /** The device: location allowed and on, its last fix in central London; Sam signed in; no grid cached yet. */
    @Before fun setUp() {
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Location starts on. The location-off test turns it off after setUp.
        shadowOf(locationManager).setLocationEnabled(true)
        // The fix is stamped with the current time. These coordinates are the ones the first test
        // expects in the queued location message.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 51.5074; longitude = -0.1278; time = System.currentTimeMillis() })
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        // Every load type gets an empty grid stamped an hour old, so no tab can show leftovers
        // from another test. A tab that should show cached users overwrites its entry with a newer
        // stamp.
        for (type in LoadType.values()) cacheGrid(type, GetUsersResponse.UsersResponse(), 3600)
    }

    /**
     * Writes a grid into Realm under the key the app reads. The key is the seed user's id, an
     * underscore and the load type's key; the value is the grid as Gson JSON. The timestamp is
     * pushed back by ageSeconds: 240 gives now minus 240 000 ms. copyToRealmOrUpdate replaces an
     * earlier entry with the same key, so a later call wins.
     */
    private fun cacheGrid(type: LoadType, grid: GetUsersResponse.UsersResponse, ageSeconds: Int) = Realm.getDefaultInstance().executeTransaction {
        it.copyToRealmOrUpdate(CachedKeyValueItem("${Backend.SEED_USER}_${UsersModels.toKey(type)}", Gson().toJson(grid),
            System.currentTimeMillis() - ageSeconds * 1000L))
    }

    /**
     * Nearest needs no tap because the pager opens on it. Any other tab is reached by tapping its
     * visible title.
     */
    private fun startUsers(tab: String = "Nearest") {
        host.start(Intent(host.app, MenuActivity::class.java))
        if (tab != "Nearest") host.tap(tab)
    }

    /**
     * Marks the seed user paid on the backend, then has the app re-check its subscription. The
     * settle lets that callback land before the test goes on.
     */
    private fun premium() {
        Backend.markPaid(Backend.SEED_USER)
        SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally { }
        host.settle()
    }

    /**
     * Takes the current page's fragment from the adapter. requireView throws if that fragment has
     * no view yet.
     */
    private fun page(): View = (pager.adapter as TabPagerAdapter).getItem(pager.currentItem).requireView()
    private fun grid() = page().findViewById<RecyclerView>(R.id.rvUsersGrid)
    /**
     * Lists only the attached children, in layout order, so rows that were never laid out are not
     * counted.
     */
    private fun cells() = grid().let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
    /**
     * Returns false when the view is missing, as well as when it is hidden.
     */
    private fun View.shows(id: Int) = findViewById<View>(id)?.visibility == View.VISIBLE
    /** Each grid row as the user reads it: a cell's name (its distance line dropped), "LOCKED name", or "BANNER". */
    private fun names() = cells().map { cell ->
        cell.findViewById<TextView>(R.id.gridProfileName)?.text?.toString()?.substringAfter('\n')
            ?.let { if (cell.shows(R.id.overlayView)) "LOCKED $it" else it } ?: "BANNER" }
    /**
     * Matches on the end of the text because the name comes after a distance line. first throws,
     * failing the test, when no laid-out cell matches.
     */
    private fun tapCell(name: String) {
        cells().first { it.findViewById<TextView>(R.id.gridProfileName)?.text?.endsWith(name) == true }.performClick()
        host.settle()
    }
    /**
     * Null text gives null instead of a parse error, so callers can assert that a call never
     * happened.
     */
    private fun json(text: String?) = text?.let { JsonParser.parseString(it).asJsonObject }
    /**
     * Returns the body of the latest call of that backend function, or null if it was never
     * called.
     */
    private fun request(name: String) = json(Backend.lastRequest(name))
    private fun cached(type: LoadType): List<GetUsersResponse.User> {
        val users = mutableListOf<GetUsersResponse.User>()
        // The callback fills the list only while the following settle runs. The !! makes a missing
        // cached grid fail the test.
        RealmCache.getUsersGridAsync(type) { grid -> users += grid!!.users.users }
        host.settle()
        return users
    }
    /**
     * The cast fails the test if the tap opened anything other than the profile pager.
     */
    private fun opened() = (host.current as ProfilePagerActivity).intent
    /**
     * Turns a callback-style networker call into a blocking one by settling in 500 ms steps until
     * the callback runs. It has no timeout.
     */
    private fun await(call: ((Any) -> Unit) -> Unit) { var done = false; call { done = true }; while (!done) host.settle(500) }

    @Test
    fun nearestOpensFirstOnTheUsersScreenWithTheNearestUsersAndQueuesTheLocation() {
        startUsers()
        // Titles are listed in pager order. Nearest sits at index 1, which is why currentItem must
        // be 1.
        val tabs = (0 until 6).map { (pager.adapter as TabPagerAdapter).getPageTitle(it) }
        assertEquals(listOf("Favourites", "Nearest", "Local", "Travel", "Global", "Blocked"), tabs)
        assertEquals(1, pager.currentItem)
        // Grid assertions wait until the ad view is on screen.
        host.waitFor { host.find("googleAdView") != null }
        // all 8 users (Sam himself first), nearest first, trimmed to two full rows of three
        assertEquals(listOf("Sam", "Alex", "Chris", "Jordan", "Robin", "Jamie"), names())
        // Destructuring takes cells 0, 1 and 3, skipping the third.
        val (sam, alex, _, jordan) = cells()
        // A name label is a distance in m or km, a newline, then the name.
        assertTrue(Regex("[\\d.]+ k?m\nAlex").matches(alex.findViewById<TextView>(R.id.gridProfileName).text))
        assertTrue(sam.shows(R.id.faiEdit) && !alex.shows(R.id.faiEdit))
        assertTrue(alex.shows(R.id.faiOnline) && !jordan.shows(R.id.faiOnline))
        assertTrue(alex.shows(R.id.ivIconFavourite) && !jordan.shows(R.id.ivIconFavourite))
        // The device fix goes to the qolocations queue with IsTravel false.
        val queued = json(Backend.lastQueueMessage("qolocations"))!!
        assertTrue(queued["Lat"].asDouble == 51.5074 && queued["Lon"].asDouble == -0.1278 && !queued["IsTravel"].asBoolean)

        tapCell("Chris")
        // The pager gets the uids of the shown cells in grid order plus the tapped cell's index.
        // The third cell gives position 2.
        assertEquals(listOf(1001, 1002, 1004, 1003, 1005, 1008), opened().getIntArrayExtra("key_uids")!!.toList())
        assertEquals(2, opened().getIntExtra("position", -1))
    }

    @Test
    fun tabsWaitForTheFirstLocation() {
        // Clearing every provider's last fix leaves no location, so the pager has no adapter until
        // the simulated fix arrives.
        for (provider in locationManager.allProviders) shadowOf(locationManager).setLastKnownLocation(provider, null)
        startUsers()
        assertNull(pager.adapter)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5; longitude = -0.12 })
        host.settle()
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun nearestShowsAFreshCacheWithoutTheServerAndReloadsAStaleOne() {
        // A one-user grid is used twice. At 240 s old it is shown as it stands and GetUsersNearest
        // is never called. At 301 s old the screen asks the server from Skip 0 and shows six
        // cells.
        val cached = GetUsersResponse.UsersResponse(true, false, GetUsersResponse.UsersPage(
            mutableListOf(GetUsersResponse.User(1007, "Morgan", "", distance = 2.0)), 1, 0, 1, 30, true))
        cacheGrid(LoadType.NEAREST, cached, 240)
        startUsers()
        assertEquals(listOf("Morgan"), names())
        assertNull(request("GetUsersNearest"))

        // Finishing and settling tears the screen down, so the next start reads the cache again.
        host.current.finish()
        host.settle()
        cacheGrid(LoadType.NEAREST, cached, 301)
        startUsers()
        assertEquals(6, names().size)
        assertEquals(0, request("GetUsersNearest")!!["Skip"].asInt)
    }

    @Test
    fun nearestLocksTheCellsPastTheFreeCutOffBehindAnUpgradeRow() {
        Backend.setGridPaging(100, 3)
        startUsers()
        // With this paging three cells are free; a BANNER row follows and every later cell is
        // locked.
        assertEquals(listOf("Sam", "Alex", "Chris", "BANNER", "LOCKED Jordan", "LOCKED Robin", "LOCKED Jamie"), names())
        assertTrue(cells()[3].shows(R.id.more))

        // Tapping a locked cell's overlay and then the dialog's Upgrade button, and tapping the
        // banner's more button, each reach the upgrade screen.
        cells()[4].findViewById<View>(R.id.overlayView).performClick()
        host.settle()
        host.tap("Upgrade")
        assertTrue(host.current is UpgradeActivity)
        host.back()
        cells()[3].findViewById<View>(R.id.more).performClick()
        host.settle()
        assertTrue(host.current is UpgradeActivity)
    }

    @Test
    fun nearestPagesBySkipForSubscribersOnly() {
        // Pages are three users long. A non-subscriber's scroll sends no further request, so the
        // latest request still has Skip 0.
        Backend.setGridPaging(3, 30)
        startUsers()
        assertEquals(listOf("Sam", "Alex", "Chris"), names())
        grid().smoothScrollBy(0, 1)
        host.settle()
        assertEquals("no paging without a subscription", 0, request("GetUsersNearest")!!["Skip"].asInt)

        host.current.finish()
        host.settle()
        premium()
        startUsers()
        // a scroll near the grid's end asks for the next page, and for one more if that page comes before the scroll ends
        repeat(2) { if (names().size < 8) { grid().smoothScrollBy(0, 1); host.settle() } }
        // Skip 6 means the third load skipped the six users already shown. The eight names show
        // every user arrived.
        assertEquals(6, request("GetUsersNearest")!!["Skip"].asInt)
        assertEquals(listOf("Sam", "Alex", "Chris", "Jordan", "Robin", "Jamie", "Taylor", "Morgan"), names())
    }

    @Test
    fun nearestFollowsTheFilterAndTheProfileEvents() {
        startUsers()
        // The fab opens the filter. Toggling swOffline and going back reloads the grid with
        // HideOfflineUsers set.
        host.tap("fab")
        assertTrue(host.current is FilterActivity)
        host.tap("swOffline")
        host.back()
        // Jordan, Robin and Morgan are offline: five are left, one full row shown
        assertEquals(listOf("Sam", "Alex", "Chris"), names())
        assertTrue(request("GetUsersNearest")!!["HideOfflineUsers"].asBoolean)

        // Each bus event is settled on its own. The blocked uid leaves both the grid and the
        // cache, and the favourited uid gains its heart icon and the isFavourite flag in the
        // cache.
        Bus.send(DidBlockUserNotification(1002))
        host.settle()
        Bus.send(DidFavouriteUserNotification(1004))
        host.settle()
        assertEquals(listOf("Sam", "Chris"), names())
        assertTrue(cells()[1].shows(R.id.ivIconFavourite))
        val cache = cached(LoadType.NEAREST)
        assertTrue(cache.none { it.uid == 1002 } && cache.first { it.uid == 1004 }.isFavourite)
    }

    @Test
    fun nearestAsksForLocationSettingsWhenLocationIsOff() {
        // With location off, the info panel shows its message, no request is sent, and its action
        // button sends the location-settings intent out of the app.
        shadowOf(locationManager).setLocationEnabled(false)
        startUsers()
        assertEquals("Your location could not be found. xLoc7", (page().findViewById<TextView>(R.id.tvUsersGridInfoDescription)).text)
        assertNull(request("GetUsersNearest"))
        page().findViewById<View>(R.id.btnUsersGridInfoAction).performClick()
        host.settle()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.outside.last().action)
    }

    @Test
    fun localShowsItsTipThenTheUsersWithinTheSavedDistanceAndACountdownRow() {
        Backend.setGridPaging(100, 1)
        startUsers("Local")
        // The tip panel shows first, and no GetUsersLocal request is made until "Return to grid"
        // is tapped.
        assertTrue(page().shows(R.id.vwUsersGridInfo))
        assertNull(request("GetUsersLocal"))
        host.tap("Return to grid")
        host.waitFor { request("GetUsersLocal") != null }
        // the default distance is 5 km: Jordan (6 km) is out
        assertEquals(5000.0, request("GetUsersLocal")!!["MaxDistanceLimitMetres"].asDouble, 0.0)
        assertEquals(listOf("Sam", "BANNER", "LOCKED Alex", "LOCKED Chris"), names())
        // The countdown row shows minutes as two digits.
        assertTrue(Regex("Next refresh in \\d\\d minutes").matches(cells()[1].findViewById<TextView>(R.id.tvCountdownTimer).text))
        tapCell("Sam")
        // Only the one free cell's uid reaches the pager.
        assertEquals("the locked users stay out of the pager", 1, opened().getIntArrayExtra("key_uids")!!.size)
    }

    @Test
    fun localPullReloadsForSubscribersAndScrollsToTopForOthers() {
        startUsers("Local")
        host.tap("Return to grid")
        // The same steps run twice, at 20 km as a non-subscriber and at 40 km after premium. Each
        // pass saves the distance, waits until it is stored under the key the screen reads, pulls,
        // and checks the latest GetUsersLocal request carries that distance.
        for (metres in listOf(20_000, 40_000)) {
            if (metres == 40_000) {
                host.current.finish()
                host.settle()
                premium()
                startUsers("Local")
            }
            AppSettingsApplication.saveLocalSettings(AppSettingsApplication.LocalSettings(metres))
            host.waitFor { PrimitiveDataStorage.getInt("kLocalMaxDistanceLimitMetres") == metres }
            pull(page().findViewById(R.id.pullToRefresh))
            assertEquals(metres.toDouble(), request("GetUsersLocal")!!["MaxDistanceLimitMetres"].asDouble, 0.0)
        }
    }

    /** A finger dragging the grid down by a good way from its top and letting go. */
    private fun pull(view: View) {
        // Every event shares one down time, as a single gesture needs. Going from y 10 through 40
        // to 400 at x 50 drags 390 px down. The UP event ends the gesture before the settle runs.
        val start = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f))
            view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 50f, y, 0))
        host.settle()
    }

    @Test
    fun travelSearchesAPlaceAndListsTheUsersThereBehindThePaywallRow() {
        Backend.setGridPaging(100, 3)
        startUsers("Travel")
        assertEquals("Search for a place to see the people there", page().findViewById<TextView>(R.id.tvUsersGridInfoDescription).text)
        // Typing fills the search field by its view id.
        host.type("search_src_text", "Paris")
        // the geocoder's places first, then the server's
        val suggestions = page().findViewById<SearchView>(R.id.svLocationSearch).suggestionsAdapter.cursor
        // Column 1 of each cursor row holds the suggestion text shown to the user.
        assertEquals(listOf("Paris", "Paris, France"), (0 until suggestions.count).map { suggestions.moveToPosition(it); suggestions.getString(1) })
        // Picks the second suggestion by calling the list's click listener with position 1.
        page().findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text).onItemClickListener.onItemClick(null, null, 1, 1)
        host.settle()

        // Choosing the place sets the selected location and its description, and queues a travel
        // location. It also marks the profile as travelling and sends GetUsersTravel with the
        // place's latitude.
        assertEquals(48.8566, AccountApplication.selectedLocation!!.first, 1e-5)
        assertEquals("Paris, France", AccountApplication.getSelectedLocationDescription())
        assertTrue(json(Backend.lastQueueMessage("qolocations"))!!["IsTravel"].asBoolean)
        assertEquals("true", Backend.profileField(Backend.SEED_USER, "istravelling"))
        assertEquals(48.8566, request("GetUsersTravel")!!["Lat"].asDouble, 0.0)
        // Taylor is in Paris; Sam too once the queue has moved him there
        val names = names()
        assertTrue("Taylor" in names.take(2) && names[3] == "BANNER" && names.drop(4).all { it.startsWith("LOCKED") })
        // the plane on the travellers' cells (Sam's flag and place may come in either order), on none of the others
        assertTrue(names.take(3).filter { it != "Sam" }.all { cells()[names.indexOf(it)].shows(R.id.iconTravel) == (it == "Taylor") })

        // With country ZA a tap on a travel user leads to an upgrade prompt through "More info".
        // With GB the same tap opens the pager at that cell's index with from_travel set.
        AccountApplication.userCountryCode = "ZA"
        tapCell("Taylor")
        host.tap("More info")
        assertTrue(host.current is UpgradeActivity)
        host.back()
        AccountApplication.userCountryCode = "GB"
        tapCell("Taylor")
        assertEquals(names.indexOf("Taylor"), opened().getIntExtra("position", -1))
        assertTrue(opened().getBooleanExtra("from_travel", false))

        // a load left in flight when the page is hidden holds back none after its return: a pull reloads
        host.back()
        // Switches between pages 4 and 3, once without settling in between, so the travel page is
        // hidden and shown while its load may still be running.
        pager.setCurrentItem(4, false); host.settle()
        pager.setCurrentItem(3, false); pager.setCurrentItem(4, false); host.settle()
        pager.setCurrentItem(3, false); host.settle()
        // With two free cells, a reload shows up as the banner moving to the third row.
        Backend.setGridPaging(100, 2)
        pull(page().findViewById(R.id.pullToRefresh))
        assertEquals("BANNER", names()[2])
    }

    @Test
    fun globalListsTheLatestUsersWithACountdownRowAndTheUpgradePromptInSupportedCountries() {
        Backend.setGridPaging(100, 3)
        // With country IN the grid is locked after three cells. Tapping a user shows a trial
        // prompt priced from the yearly subscription, which leads to the upgrade screen.
        AccountApplication.userCountryCode = "IN"
        startUsers("Global")
        assertEquals(listOf("Sam", "Taylor", "Alex", "BANNER", "LOCKED Chris", "LOCKED Jamie", "LOCKED Jordan"), names().take(7))
        assertTrue(cells()[3].findViewById<TextView>(R.id.tvCountdownTimer).text.startsWith("Next refresh in"))
        tapCell("Taylor")
        assertTrue(host.find("Upgrade to view travel and global users: " + SubscriptionsApplication.getYearlyPrice() + " a month") != null)
        host.tap("Start 7-day trial")
        assertTrue(host.current is UpgradeActivity)
        host.back()

        AccountApplication.userCountryCode = "GB"
        tapCell("Taylor")
        // With GB the same tap opens the pager over these six uids.
        assertEquals(listOf(1001, 1006, 1002, 1004, 1008, 1003), opened().getIntArrayExtra("key_uids")!!.toList())
    }

    @Test
    fun favouritesShowsTheEmptyPanelUntilARetryFindsOne() {
        startUsers("Favourites")
        assertEquals(listOf("Alex"), names())
        host.current.finish()
        host.settle()

        // User 1003 starts with no favourites. The networker adds one on the server, and "Try
        // again" reloads and shows it.
        host.signIn(1003, "seed-sudid-1003")
        startUsers("Favourites")
        assertEquals("You have no favourites yet", page().findViewById<TextView>(R.id.tvUsersGridInfoDescription).text)
        await { AzureFunctionsGeneralNetworker.favouriteUser(1004, it) }
        host.tap("Try again")
        assertEquals(listOf("Chris"), names())
    }

    @Test
    fun blockedAsksToUnblockThenOpensTheProfileOrSaysItFailed() {
        // Both blocks go through the networker and finish before the screen opens.
        await { AzureFunctionsGeneralNetworker.blockUser(1004, false, it) }
        await { AzureFunctionsGeneralNetworker.blockUser(1002, false, it) }
        startUsers("Blocked")
        assertEquals(listOf("Alex", "Chris"), names())
        tapCell("Chris")
        host.tap("Unblock")
        // Unblocking opens the profile of that uid only. The backend and the cached grid keep just
        // the other block.
        assertEquals(listOf(1004), opened().getIntArrayExtra("key_uids")!!.toList())
        assertEquals("[1002]", json(Backend.userJson(Backend.SEED_USER))!!["blocked"].toString())
        assertEquals(listOf(1002), cached(LoadType.BLOCKED).map { it.uid })
        host.back()
        assertEquals(listOf("Alex"), names())

        // With account id 9999 the next unblock comes back with the error dialog.
        AccountApplication.setAccountId(9999)
        tapCell("Alex")
        host.tap("Unblock")
        assertTrue(host.find("Something went wrong, please try again later. x595") != null)
    }
}
