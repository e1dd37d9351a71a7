package com.drasario.kotlin.flow.upgrade

import android.content.Intent
import android.view.View
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.menu.closeAll
import com.drasario.kotlin.flow.menu.freshProcess
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    @Before fun setUp() {
        freshProcess()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
    }

    @After fun tearDown() = host.closeAll()

    private fun open() {
        host.start(Intent(host.app, UpgradeActivity::class.java))
        host.waitFor { host.find("pbProgress") == null }
    }

    @Test
    fun unpaidUserSeesTheBuyButtonsAndStaysUnpaid() {
        open()
        assertTrue(host.find("svBuy") != null && host.find("clSubscribed") == null)
        for (button in listOf("llOneMonthPurchaseButton", "llThreeMonthsPurchaseButton", "llOneYearPurchaseButton")) host.tap(button)
        assertFalse(SubscriptionsApplication.syncPremiumStatus())
        assertTrue(Backend.userJson(Backend.SEED_USER)!!.contains("\"paid\":false"))
    }

    @Test
    fun paidUserSeesTheSubscribedPanel() {
        Backend.markPaid(Backend.SEED_USER)
        open()
        assertTrue(host.screen(), host.find("clSubscribed") != null && host.find("svBuy") == null)
        assertTrue(SubscriptionsApplication.syncPremiumStatus())
    }
}
