/*
 * Runs the video selfie capture end to end under Robolectric by scripting what the face detector
 * reports. The capture loop reads the instruction on screen, sets a face that answers it, settles
 * 300 ms, and notes which of the four picture files appeared. paths lists the files in stage
 * order, so an index from taken() is also the stage it belongs to. That lets each new picture be
 * checked against the instruction that was showing. The tests then check the screen, the stored
 * files and the backend after a successful submission and after a storage failure.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.widget.TextView
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoVerificationLivenessTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    /**
     * Read on each access from AppSettingsApplication, in the order initial, smiling, eyes closed,
     * looking.
     */
    private val paths get() = listOf(AppSettingsApplication.selfieInitialPath, AppSettingsApplication.selfieSmilingPath,
        AppSettingsApplication.closedEyesImagePath, AppSettingsApplication.selfieLookingPath)
    /**
     * Returns the indexes of the files that exist, in path order.
     */
    private fun taken() = paths.indices.filter { File(paths[it]).exists() }
    private fun face(smile: Float = 0.1f, eyesOpen: Float = 0.9f, angle: Float = 0f) {
        // One face in a fixed box. The same eyesOpen value is passed for both eye arguments.
        FaceDetection.facesInView = listOf(Face(Rect(120, 200, 360, 440), smile, eyesOpen, eyesOpen, angle))
    }

    /**
     * From the selfie instructions of the walkthrough, follows each instruction the capture screen shows until it
     * leaves the camera; early in each "Complete!" a smiling face with closed eyes is held up, which must not count.
     * Returns the pictures in the order taken (0 initial, 1 smiling, 2 eyes closed, 3 looking).
     */
    private fun capture(): List<Int> {
        // Camera and storage are granted up front, so no permission dialog interrupts the
        // walkthrough.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        face()
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        host.start(VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughSourceView.GENERAL))
        // These taps go through the walkthrough to the capture screen.
        listOf("btnIntro", "btnFacePicsNext", "Continue", "btnVideoSelfieRecordSelfie").forEach(host::tap)
        val oval = host.find("ovalView")!!
        oval.draw(Canvas(Bitmap.createBitmap(oval.width, oval.height, Bitmap.Config.ARGB_8888))) // as the screen draws it
        val order = mutableListOf<Int>()
        var turned = 0
        var completeSince = 0L
        // A 40 s wall-clock cap ends the loop if the capture screen never leaves.
        val end = System.currentTimeMillis() + 40_000
        while (host.find("previewView") != null && System.currentTimeMillis() < end) {
            val instruction = (host.find("tvVerificationCodeInstructions") as TextView).text.toString()
            // Each instruction prefix maps to stage 0 to 3. Any other text, such as "Complete!",
            // gives -1.
            val stage = listOf("Place your face", "Smile", "Close your eyes", "Turn your body").indexOfFirst { instruction.startsWith(it) }
            // completeSince records when non-instruction text first appeared. Any instruction
            // resets it to 0.
            if (stage != -1) completeSince = 0 else if (completeSince == 0L) completeSince = System.currentTimeMillis()
            when (stage) {
                -1 -> if (System.currentTimeMillis() - completeSince < 1_200) face(smile = 0.9f, eyesOpen = 0.1f) else face()
                1 -> face(smile = 0.9f)
                2 -> face(eyesOpen = 0.1f)
                // Two polls out of every three show a 25° turn, positive when the instruction ends
                // in "left". The third shows a front-facing face. With turned at 0, 1 and 2, that
                // gives turn, turn, front.
                3 -> face(angle = if (turned++ % 3 < 2) (if (instruction.endsWith("left")) 25f else -25f) else 0f)
                else -> face()
            }
            // Any files that appeared during this settle are each asserted against the stage that
            // was showing.
            val before = taken()
            host.settle(300)
            (taken() - before).forEach { assertEquals("taken while \"$instruction\" showed", stage, it); order += it }
        }
        return order
    }

    @Test
    fun captureTakesEachStepInTurnThenSubmitsTheFourPicturesAndCompletes() {
        val order = capture()
        // The initial picture must come first. The other three only need to be present.
        assertEquals(0, order[0])
        assertEquals(listOf(0, 1, 2, 3), order.sorted())
        host.settle()
        assertTrue(host.screen(), host.current is VideoVerificationWalkthroughActivity && host.screen().contains("Done! We will now try to verify your profile."))
        // After a successful submission no picture file is left.
        assertEquals(emptyList<Int>(), taken())
        val submitted = JSONObject(Backend.lastRequest("SubmitVideoVerificationRequest"))
        for (key in listOf("Initial", "Smiling", "EyesClosed", "Looking")) {
            // Each submitted URL must point to a non-empty file whose name ends in that picture's
            // lowercase key, for example _eyesclosed.jpg.
            val stored = File(Uri.parse(submitted.getString("SelfiePhoto${key}Url")).path!!)
            assertTrue(submitted.toString(), stored.name.endsWith("_${key.lowercase()}.jpg") && stored.length() > 0)
        }
        assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"verificationStatus\":1"))
    }

    @Test
    fun aFailedUploadShowsTheErrorAndKeepsThePictures() {
        // The upload target folder under the temp directory. Recreating it as a plain file makes
        // every write into it fail.
        val folder = File(System.getProperty("java.io.tmpdir"), "firebase-storage/mediauploads.example/ovideosverificationuploaded")
        folder.deleteRecursively()
        folder.writeText("") // a file where the upload folder would be: the storage can't write
        try {
            capture()
            assertTrue(host.screen(), host.screen().contains("The upload failed. Please try again - Failed to upload looking image"))
            host.tap("Close")
            assertTrue(host.current is VideoVerificationWalkthroughActivity)
            assertEquals(listOf(0, 1, 2, 3), taken())
            assertTrue(Backend.userJson(Backend.SEED_USER).contains("\"verificationStatus\":0"))
        } finally {
            // Deleting the file lets later tests write into the folder again.
            folder.delete()
        }
    }
}
