/*
 * Checks the main menu activity. The drawer swaps fragments into one container and remembers the
 * last pick across restarts, the header shows the user's name and private-photo lock, and bus
 * events lock the drawer and update badges. A ban or a PIN gates the resume, and the device
 * location is stored and described. A Robolectric shadow answers Geocoder lookups with fixed
 * places. Each test starts from a fresh process state with fine location granted and the seed user
 * signed in.
 */
package com.drasario.kotlin.flow.menu

import android.Manifest
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.flow.account.AccountFragment
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.banned.BannedActivity
import com.drasario.kotlin.flow.banned.BannedModels
import com.drasario.kotlin.flow.donotdisturb.DoNotDisturbFragment
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.locktheapp.LockTheAppFragment
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.settings.SettingsActivity
import com.drasario.kotlin.flow.support.SupportFragment
import com.drasario.kotlin.flow.upgrade.UpgradeFragment
import com.drasario.kotlin.data.datasource.PinDataStore
import com.eightbitlab.rxbus.Bus
import org.junit.After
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

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MenuActivityTest.DeviceGeocoder::class])
class MenuActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    /**
     * Valid only while the current activity is the menu; the cast fails otherwise.
     */
    private val menu get() = host.current as MenuActivity

    /** The device's geocoder, which knows two places. */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        /**
         * Any latitude above 51 gives London and anything else gives Paris, always as a single
         * address whatever maxResults asks for, so 51.5 maps to London and 48.85 to Paris.
         */
        @Implementation fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
            listOf(Address(Locale.UK).apply {
                if (latitude > 51) { locality = "London"; countryName = "United Kingdom"; countryCode = "GB" }
                else { locality = "Paris"; countryName = "France"; countryCode = "FR" }
            })
    }

    @Before fun setUp() {
        freshProcess()
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @After fun tearDown() = host.closeAll()

    private fun startMenu() = host.start(Intent(host.app, MenuActivity::class.java))

    /**
     * The !! fails the test if the container holds no fragment.
     */
    private fun screenInContainer() = menu.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass

    @Test
    fun drawerPutsEachScreenInTheContainerAndKeepsTheLastPick() {
        startMenu()
        // The name and the unread count of 2 come from the seed user's backend data, which loads
        // after the screen starts.
        host.waitFor { menu.findViewById<TextView>(R.id.material_drawer_account_header_name).text == "Sam" }
        host.waitFor { PollingApplication.unreadMessagesCount == 2 }
        // menu_kik and menu_like are toolbar actions of the default screen.
        assertTrue(host.find("menu_kik") != null && host.find("menu_like") != null)
        host.tap("Settings")
        // Settings opens its own activity rather than a fragment in the container.
        assertTrue(host.current is SettingsActivity)
        host.back()
        // Back on the menu, the drawer's message counter shows the unread count.
        assertEquals("2", (host.find("counter_textview") as TextView).text)

        for ((item, screen) in listOf("Lock the app" to LockTheAppFragment::class.java, "Until morning" to DoNotDisturbFragment::class.java,
                "Support" to SupportFragment::class.java, "Upgrade" to UpgradeFragment::class.java)) {
            host.pickInDrawer(item)
            assertEquals(screen, screenInContainer())
        }
        // Once another screen is picked, the messages action is gone from the toolbar.
        assertNull("no toolbar actions off the users screen", host.find("menu_item_messages"))
        // The account header is not a drawer item, so it is clicked directly and the looper
        // settled before the check.
        menu.findViewById<View>(R.id.material_drawer_account_header).performClick()
        host.settle()
        assertEquals(AccountFragment::class.java, screenInContainer())
        host.pickInDrawer("Lock the app")
        assertEquals("Lock the app", menu.title)

        // Closing every activity and starting the menu again shows that the last picked screen is
        // restored rather than the default.
        host.closeAll()
        startMenu()
        assertEquals(LockTheAppFragment::class.java, screenInContainer())
    }

    @Test
    fun headerShowsThePrivatePhotoLock() {
        // Seed user 1004, shown as Chris, is the one whose header shows the lock indicator.
        host.signIn(1004, "seed-sudid-1004")
        startMenu()
        host.waitFor { menu.findViewById<TextView>(R.id.material_drawer_account_header_name).text == "Chris" }
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.lock_indicator).visibility)
    }

    @Test
    fun busLocksTheDrawerUpdatesTheBadgesAndResetsAGoneAccount() {
        startMenu()
        host.waitFor { PollingApplication.unreadMessagesCount == 2 }
        val drawer = menu.findViewById<DrawerLayout>(R.id.material_drawer_layout)
        // MenuSection locks the drawer shut and MenuEvent unlocks it again.
        Bus.send(MenuSection())
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))
        Bus.send(MenuEvent())
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        // After MenuBadge, the badge is expected to show usersTracksCount, 3; with no unread
        // messages, MenuSelection should remove the counter.
        PollingApplication.usersTracksCount = 3
        PollingApplication.unreadMessagesCount = 0
        host.waitFor { PollingApplication.unreadMessagesCount == 0 }
        Bus.send(MenuBadge())
        assertEquals("3", (host.find("notification_badge") as TextView).text)
        Bus.send(MenuSelection())
        assertNull(host.find("counter_textview"))

        // With isPreviousEmailVerified set, an InitRequest on the bus opens a dialog whose
        // positive button leads to the entrance screen and clears the account id.
        AccountApplication.isPreviousEmailVerified = true
        host.settle()
        Bus.send(AccountModels.InitRequest())
        host.settle()
        host.tap("md_button_positive")
        assertTrue(host.current is EntranceActivity)
        assertTrue(!AccountApplication.hasAccountId())
    }

    @Test
    fun resumeGateOpensTheBanBeforeThePin() {
        // A stored PIN and a ban are both in place, so the first screen shown reveals which gate
        // the resume checks first.
        PinDataStore.setPassword("a stored hash")
        AccountApplication.bannedState = BannedModels.IsBanned(true, "spam", -1, 0, BannedModels.ActionAllowed.EMAIL)
        host.settle()
        startMenu()
        assertTrue(host.current is BannedActivity)

        // closeAll ends the process, so freshProcess puts the PIN check back to pending before the
        // second start.
        host.closeAll()
        freshProcess()
        AccountApplication.bannedState = BannedModels.IsBanned(false, "", -1, 0, BannedModels.ActionAllowed.NONE)
        // With the ban lifted, the pending PIN check opens the PIN screen and its keypad.
        startMenu()
        assertTrue(host.current is PinActivity)
        assertTrue(host.find("btn1") != null)
    }

    @Test
    fun deviceLocationIsStoredAndItsOwnPlaceDescribed() {
        // The stored location starts in London and is waited for, so it is saved before the device
        // reports Paris.
        AccountApplication.setUserLocation(Location("").apply { latitude = 51.5; longitude = -0.12 })
        host.waitFor { AccountApplication.getUserLocation().let { it.first == 51.5 && it.second != 0.0 } }
        // The device's last known GPS fix is in Paris, stamped with the current time.
        shadowOf(host.app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.85; longitude = 2.35; time = System.currentTimeMillis() })
        startMenu()
        // The location description goes out through a queue, and the wait ends once a message
        // appears there.
        host.waitFor { Backend.lastQueueMessage("qolocationsdescriptions") != null }
        // Compares at two decimals rather than exactly, since the stored coordinates need not
        // equal the fix to the last digit.
        assertEquals(48.85 to 2.35, AccountApplication.getUserLocation().let { "%.2f".format(it.first).toDouble() to "%.2f".format(it.second).toDouble() })
        // The geocoder shadow names Paris for latitude 48.85, so the queued description must
        // contain it.
        assertTrue(Backend.lastQueueMessage("qolocationsdescriptions"), Backend.lastQueueMessage("qolocationsdescriptions")!!.contains("Paris"))
    }
}
