/*
 * Tests the upgrade screen for the seed user in a fresh process, with every screen closed after
 * each test. open() starts UpgradeActivity and waits for its progress bar to go. An unpaid user
 * sees the three plans with store prices, and each buy button sends a purchase for its product to
 * the test store without making the user premium. A paid user sees the subscribed panel instead.
 */
package com.drasario.kotlin.flow.upgrade

import android.Manifest
import android.content.Intent
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.menu.MenuActivity
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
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

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    /**
     * freshProcess() runs before sign-in, so the sign-in lands in the new state.
     */
    @Before fun setUp() {
        freshProcess()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @After fun tearDown() = host.closeAll()

    private fun open() {
        host.start(Intent(host.app, UpgradeActivity::class.java))
        // The progress bar disappears once the screen has chosen which panel to show.
        host.waitFor { host.find("pbProgress") == null }
    }

    @Test
    fun unpaidUserSeesTheBuyButtonsWithPricesAndStaysUnpaid() {
        // the main screen connects the billing client as the app's first activity, which loads the store's products
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.start(Intent(host.app, MenuActivity::class.java))
        // Waits until all four subscription entries have their store product details.
        host.waitFor { SubscriptionsApplication.subscriptionProducts.count { it.product != null } == 4 }
        open()
        assertTrue(host.screen(), host.find("svBuy") != null && host.find("clSubscribed") == null)
        // the price as charged, and the longer plans' price a month (rounded down)
        for ((view, price) in listOf("tvOneMonthPrice" to "£9.99", "tvThreeMonthsPrice" to "£23.99", "llOneYearPrice" to "£59.99",
                "llOneYearTotalPrice" to "£4.99")) assertTrue(host.screen(), (host.find(view) as TextView).text.contains(price))
        for (button in listOf("llOneMonthPurchaseButton", "llThreeMonthsPurchaseButton", "llOneYearPurchaseButton")) host.tap(button)
        // Each button records one buy request for its product id, in tap order.
        assertEquals(listOf("1month", "3months", "1year").map { "com.drasario.premium.$it" }, host.store.buyRequests)
        // Starting a purchase does not make the user premium.
        assertFalse(SubscriptionsApplication.syncPremiumStatus())
    }

    @Test
    fun paidUserSeesTheSubscribedPanel() {
        Backend.markPaid(Backend.SEED_USER)
        open()
        assertTrue(host.screen(), host.find("clSubscribed") != null && host.find("svBuy") == null)
        // Premium status here comes from the backend's paid flag, with no purchase made.
        assertTrue(SubscriptionsApplication.syncPremiumStatus())
    }
}
