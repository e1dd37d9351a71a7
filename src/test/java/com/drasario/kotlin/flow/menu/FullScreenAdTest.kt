/*
 * Checks the full-screen ad on the main screen. The cached campaign shows full width with its
 * colour and a progress bar, holding it pauses the countdown, it closes when time runs out, a tap
 * opens the advertiser link, and premium users never see it. Impressions and clicks are checked
 * through the last RecordFfaStat request the backend saw. The ad never shows on a process's first
 * resume, so each test opens the menu, waits for the campaign to be cached, then leaves and
 * returns to resume it again.
 */
package com.drasario.kotlin.flow.menu

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import com.drasario.R
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.SubscriptionsApplication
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
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class FullScreenAdTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()

    @Before fun setUp() {
        freshProcess()
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        // A stored location is set and waited for before the menu starts; the wait compares
        // latitude exactly and only checks that longitude is non-zero.
        AccountApplication.setUserLocation(Location("").apply { latitude = 51.5; longitude = -0.12 })
        host.waitFor { AccountApplication.getUserLocation().let { it.first == 51.5 && it.second != 0.0 } }
        // A blank 40 by 60 PNG in a temp file serves as the campaign image, passed by file URI.
        val image = File.createTempFile("campaign", ".png").apply { ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "png", this) }
        Backend.setFrontalAd(7, image.toURI().toString(), "https://advertiser.example/offer", "#336699", 5)
    }

    @After fun tearDown() = host.closeAll()

    /** Starts the app's main screen (the first resume of a process never shows the ad) once the campaign is cached. */
    private fun startMenu() {
        host.start(Intent(host.app, MenuActivity::class.java))
        host.waitFor { AdvertisingApplication.getFrontalAd().uid == 7 }
    }

    /** Leaves the main screen for another and comes back, which resumes it again. */
    private fun leaveAndComeBack() {
        host.tap("Settings")
        host.back()
    }

    /**
     * Several dialogs can be shown at once, so the ad is taken to be the showing one that holds a
     * progress view.
     */
    private fun ad(): Dialog? = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<View>(R.id.progress) != null }

    /**
     * Advances the main looper's clock by the given time and runs everything due within it, which
     * drives the ad's countdown.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Builds an event at point 10,10 stamped with the current uptime; a down followed at once by
     * an up reads as a tap, while idle time between them reads as a hold.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10f, 10f, 0))

    @Test
    fun adShowsTheCampaignPausesWhileHeldAndOpensItsLinkWhenTapped() {
        startMenu()
        leaveAndComeBack()
        val dialog = ad()!!
        assertEquals("full screen", WindowManager.LayoutParams.MATCH_PARENT, dialog.window!!.attributes.width)
        assertTrue(Backend.lastRequest("RecordFfaStat")!!.let { it.contains("impression") && it.contains("7") })
        val image = dialog.findViewById<ImageView>(R.id.layout)
        // The colour string "#336699" comes back with full alpha, as 0xFF336699.
        assertEquals(0xFF336699.toInt(), (image.background as ColorDrawable).color)
        val progress = dialog.findViewById<ProgressBar>(R.id.progress)
        val action = dialog.findViewById<View>(R.id.action)
        // Some time has already passed since the ad appeared, but the countdown is far from done.
        assertTrue(progress.progress in 1..80)

        touch(action, MotionEvent.ACTION_DOWN)
        idle(800)
        val held = progress.progress
        idle(1000)
        // Over a full second of holding, progress does not move.
        assertEquals("paused while held", held, progress.progress)
        touch(action, MotionEvent.ACTION_UP)
        idle(200)
        assertTrue(progress.progress > held)
        // With no hold, four more seconds run the countdown out and the ad closes.
        idle(4000)
        assertNull("closed at the end", ad())

        // These two calls put the ad state back the way freshProcess does, so the next resume can
        // show the ad again.
        AdvertisingApplication.setFfaEnabled(true)
        AdvertisingApplication.setLastFfaShownDate(null)
        leaveAndComeBack()
        val again = ad()!!.findViewById<View>(R.id.action)
        touch(again, MotionEvent.ACTION_DOWN)
        touch(again, MotionEvent.ACTION_UP)
        host.settle()
        assertNull(ad())
        // The last intent the host saw leave the app carries the advertiser link.
        assertEquals("https://advertiser.example/offer", host.outside.last().dataString)
        assertTrue(Backend.lastRequest("RecordFfaStat")!!.contains("click"))
    }

    @Test
    fun premiumUserNeverSeesTheAd() {
        Backend.markPaid(Backend.SEED_USER)
        startMenu()
        host.waitFor { SubscriptionsApplication.syncPremiumStatus() }
        leaveAndComeBack()
        assertNull(ad())
        // With no ad shown, no impression was recorded either.
        assertNull(Backend.lastRequest("RecordFfaStat"))
    }
}
