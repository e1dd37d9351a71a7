/*
 * Walks the verification walkthrough screens and checks what shows in each case. The cases are
 * TalkBack on, the number of face pictures, the answers to the permission request, and each
 * verification status stored on the backend. open signs the given user in and starts the
 * walkthrough. answerPermissions replays the system's permission result into the current activity,
 * so a test can refuse and then allow. Text checks go through host.screen(), and the assertion
 * message is the whole screen so a failure shows what was there.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough

import android.content.Intent
import android.content.pm.PackageManager
import android.view.accessibility.AccessibilityManager
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.accountphotos.AccountPhotosActivity
import com.drasario.kotlin.flow.videoVerification.liveness.VideoVerificationLivenessActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class VideoVerificationWalkthroughTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    /**
     * Signs in with a sudid built from the user id, then starts the walkthrough for the given
     * source.
     */
    private fun open(userId: Int, source: VideoVerificationWalkthroughSourceView = VideoVerificationWalkthroughSourceView.GENERAL) {
        host.signIn(userId, "seed-sudid-$userId")
        host.start(VideoVerificationWalkthroughActivity.createIntent(source))
    }
    private fun shows(vararg texts: String) = texts.forEach { assertTrue(host.screen(), host.screen().contains(it)) }
    /**
     * Reads the seed user's backend record for the acknowledged flag.
     */
    private fun acknowledged() = Backend.userJson(Backend.SEED_USER).contains("\"verificationAcknowledged\":true")

    /** Answers the latest permission request as the system's dialog does when the user allows or refuses all. */
    private fun answerPermissions(grant: Boolean) {
        val request = shadowOf(host.current).lastRequestedPermission
        // Granting before the callback makes permission checks made inside the callback pass as
        // well.
        if (grant) shadowOf(host.app).grantPermissions(*request.requestedPermissions)
        // The result intent uses the platform's extra names. It is delivered through the
        // activity's non-public dispatchRequestPermissionsResult with the original request code.
        val answer = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) {
                if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        ReflectionHelpers.callInstanceMethod<Unit>(host.current, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, answer))
        host.settle()
    }

    @Test
    fun startCountsTheFacePicsThenOpensTheCaptureOnceTheCameraIsAllowed() {
        open(Backend.SEED_USER)
        // Touch exploration on is what blocks the start with the TalkBack message.
        val accessibility = shadowOf(host.app.getSystemService(AccessibilityManager::class.java))
        accessibility.setTouchExplorationEnabled(true)
        host.tap("btnIntro")
        shows("Sorry, video verification is not available while TalkBack is on")
        host.tap("OK")
        accessibility.setTouchExplorationEnabled(false)
        host.tap("btnIntro")
        shows("\"2 face pics found\"", "#btnFacePicsNext", "EDIT PHOTOS")
        host.tap("btnFacePicsNext")
        host.tap("Continue")
        host.tap("btnVideoSelfieRecordSelfie")
        // Storage is requested before camera, together in one request.
        assertEquals(listOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"), shadowOf(host.current).lastRequestedPermission.requestedPermissions.toList())
        // A refusal keeps the user on the walkthrough. Tapping again asks again, and allowing
        // opens the liveness capture.
        answerPermissions(grant = false)
        assertTrue(host.current is VideoVerificationWalkthroughActivity)
        host.tap("btnVideoSelfieRecordSelfie")
        answerPermissions(grant = true)
        assertTrue(host.screen(), host.current is VideoVerificationLivenessActivity)
    }

    @Test
    fun zeroFacePicsLeadToThePhotosAndAnAddedPhotoIsCountedOnReturn() {
        // User 1005 has no face pictures, so the next button is absent and the add-photos button
        // opens the photos screen in its video-verification mode.
        open(1005, VideoVerificationWalkthroughSourceView.BANNED)
        host.tap("btnIntro")
        shows("\"Zero face pics found\"", "#tvFacePicsLockExplanation", "ADD PHOTOS")
        assertFalse(host.screen().contains("#btnFacePicsNext"))
        host.tap("btnFacePicsAddEditPhotos")
        assertEquals(AccountModels.AccountViewType.VIDEOVERIFICATION, host.current.intent.getSerializableExtra("accountViewType"))
        assertTrue(host.current is AccountPhotosActivity)
        // Adding a photo needs the permission answer. Going back recounts the pictures.
        host.tap("clAccountPhoto")
        host.tap("Take photo")
        answerPermissions(grant = true)
        host.back()
        shows("\"One face pic found\"", "#btnFacePicsNext")
    }

    @Test
    fun eachStatusShowsItsPanelAndRejectionsAndFailuresAreAcknowledged() {
        // Each status set on the backend is checked by reopening the walkthrough and expecting
        // that status's panel.
        Backend.setVideoVerificationStatus(Backend.SEED_USER, 1, "")
        open(Backend.SEED_USER)
        shows("We are processing your profile verification request")
        host.tap("btnInProgressOk")
        Backend.setVideoVerificationStatus(Backend.SEED_USER, 4, "")
        open(Backend.SEED_USER)
        shows("approved. 2 photos are verified")
        host.tap("btnApprovedReverify")
        shows("#btnIntro")
        Backend.setVideoVerificationStatus(Backend.SEED_USER, 2, "blurry")
        open(Backend.SEED_USER)
        shows("Reason for rejection: blurry")
        // The email button both acknowledges the rejection and sends a mailto intent out of the
        // app.
        host.tap("btnRejectedEmail")
        assertTrue(acknowledged())
        val mail = host.outside.last()
        assertEquals("mailto:verification@support.example", mail.data.toString().substringBefore('?'))
        host.tap("btnRejectedTryAgain")
        shows("#btnIntro")
        // Resetting the backend clears the acknowledgement left by the rejection, so the later
        // check proves the cancel button sets it.
        Backend.reset()
        Backend.setVideoVerificationStatus(Backend.SEED_USER, 3, "")
        open(Backend.SEED_USER)
        shows("#btnFailedCancel")
        host.tap("btnFailedCancel")
        assertTrue(acknowledged())
        assertFalse(host.screen(), host.screen().contains("#llFailed"))
    }
}
