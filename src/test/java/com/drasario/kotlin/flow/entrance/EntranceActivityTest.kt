/*
 * Tests what launching the app opens, with and without an account. A lifecycle callback records
 * each created activity, so a test can assert the route, for example from the entrance through the
 * menu to the ban screen. A ban seen on one launch is stored, so after a simulated new process the
 * menu is skipped. Profile creation is also tested while the networking library's static client is
 * swapped for one that fails every request.
 */
package com.drasario.kotlin.flow.entrance

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.androidnetworking.AndroidNetworking
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.flow.NewProcessRule
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntranceActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Test
    fun launchWithoutAnAccountOffersCreateProfileAndLogIn() {
        host.launch()
        assertTrue(host.screen(), host.find("btnCreateProfile") != null && host.find("btnLogIn") != null)
    }

    @Test
    fun launchWithAnAccountOpensTheMenuAndTheServersBanIsStoredForTheNextLaunch() {
        val opened = mutableListOf<String>()
        host.app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // Records each created activity by its simple class name; distinct() later keeps them
            // in first-seen order.
            override fun onActivityCreated(activity: Activity, state: Bundle?) { opened += activity.javaClass.simpleName }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        Backend.setBan(Backend.SEED_USER, "spam", -1, "none")
        host.launch()
        host.await("=== BannedActivity")
        assertEquals(listOf("EntranceActivity", "MenuActivity", "BannedActivity"), opened.distinct())
        assertTrue(AccountApplication.bannedState.banned)

        host.close()
        // Closes the app and starts a fresh process, so that the next launch can only rely on what
        // was stored.
        host.newProcess()
        opened.clear()
        host.launch()
        host.await("=== BannedActivity")
        // The stored ban takes the launch straight to BannedActivity without passing through the
        // menu.
        assertEquals(listOf("EntranceActivity", "BannedActivity"), opened.distinct())
    }

    @Test
    fun createProfileStoresTheNewIdsAndOpensTheProfile() {
        host.launch()
        host.tap("btnCreateProfile")
        host.await("=== AccountActivity")
        val id = AccountApplication.getAccountId()
        assertTrue("$id", id > 2000)
        // The sudid the Backend stored for the new id equals the device's local udidSecure.
        assertEquals(AccountApplication.udidSecure, Backend.userJson(id).substringAfter("\"sudid\":\"").substringBefore('"'))
    }

    @Test
    fun createProfileShowsTheErrorWhenInitialisingFailsAndTryAgainResends() {
        host.launch()
        // Reads the static field named client by reflection; the null receiver passed to get and
        // set works because the field is static.
        val client = AndroidNetworking::class.java.getDeclaredField("client").apply { isAccessible = true }
        val working = client.get(null)
        // Every request is answered locally with a 500 status and an empty body, without any
        // network access.
        val failing = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("down")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        client.set(null, failing)
        host.tap("btnCreateProfile")
        assertTrue(host.screen(), host.screen().contains("x344") && host.screen().startsWith("=== EntranceActivity"))
        // An account id of -1 means no account was stored.
        assertEquals(-1, AccountApplication.getAccountId())

        client.set(null, working)
        host.tap("Try again")
        host.await("=== AccountActivity")
        assertTrue(AccountApplication.getAccountId() > 2000)
    }

    private fun AppHost.await(text: String) {
        // Up to 20 settle rounds that check the screen dump. If the text never appears, it throws
        // with the current screen as the message.
        repeat(20) { if (screen().contains(text)) return; settle() }
        throw AssertionError(screen())
    }
}
