package com.drasario.dev

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.OutputStream
import java.net.URL
import kotlin.concurrent.thread

/**
 * The host's stand-in for the phone's device apps and services: it plays the app's sounds, its camera and gallery
 * apps answer capture and pick requests with a new file, its front camera sees the face that `face` sets (the
 * face-detection stand-in reports it), its push service delivers `push` messages to the manifest's messaging service,
 * and it reports the sounds it plays, the notifications the app posts and the intents it sends outside itself.
 */
class Device(private val host: AppHost) {
    private val notifications = host.app.getSystemService(NotificationManager::class.java)
    private val reported = mutableSetOf<String>()
    private var outsideReported = 0
    private var buysReported = 0
    private val answers = mutableMapOf<Intent, Uri>()
    private val sounds = mutableListOf<String>()
    private var soundsReported = 0

    init {
        // every sound the app has can be played; one on the network is fetched first, as the phone's player streams
        // it, and one that can't be fetched reports an error as it plays
        ShadowMediaPlayer.setMediaInfoProvider {
            val uri = source.get(it) as String
            sounds += uri
            var fetched = true
            if (uri.startsWith("http")) thread { fetched = runCatching { URL(uri).openStream().use { it.readBytes() } }.isSuccess }.join()
            ShadowMediaPlayer.MediaInfo().apply { if (!fetched) scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO) }
        }
    }

    private companion object {
        val source = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
    }

    /** The sounds played, buys the store refused, notifications posted and intents sent outside since the last print, with the device app's answer. */
    fun report(): String {
        val out = StringBuilder()
        sounds.drop(soundsReported).forEach { out.append("--- sound: $it\n") }
        host.store.buyRequests.drop(buysReported).forEach { out.append("--- store: buy of $it refused (the store takes no payment)\n") }
        (posted() - reported).forEach { out.append("--- notification: $it\n") }
        host.outside.drop(outsideReported).forEach {
            out.append("--- outside: ${listOfNotNull(it.action, it.dataString ?: it.type).joinToString(" ")}${answers[it]?.let { uri -> " (answered with $uri)" } ?: ""}\n")
        }
        return out.toString()
    }

    /** Each notification showing, by its text: one posted again unchanged is not new. */
    private fun posted() = notifications.activeNotifications.map {
        "${it.notification.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.notification.extras.getCharSequence(Notification.EXTRA_TEXT)}"
    }

    /** What has been printed is no longer reported. */
    fun printed() {
        reported += posted()
        outsideReported = host.outside.size
        soundsReported = sounds.size
        buysReported = host.store.buyRequests.size
    }

    /**
     * The camera app answers a capture request by writing a new picture or video into the request's output, the
     * gallery app a pick request with a new file of the type asked for; the requesting activity leaves the screen
     * meanwhile and gets the answer as onActivityResult, as on a phone. Other intents get no answer.
     */
    fun answer(intent: Intent, requester: ActivityController<out Activity>) {
        val video = intent.action == MediaStore.ACTION_VIDEO_CAPTURE || intent.type.orEmpty().startsWith("video")
        val result = when (intent.action) {
            MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE -> {
                val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: return
                host.app.contentResolver.openOutputStream(output)!!.use { take(it, video) }
                output
            }
            Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK -> {
                val folder = host.app.getExternalFilesDir(if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)!!
                val file = File(folder, "gallery-${System.currentTimeMillis()}.${if (video) "mp4" else "jpg"}")
                file.outputStream().use { take(it, video) }
                Uri.fromFile(file)
            }
            else -> return
        }
        answers[intent] = result
        requester.pause().stop()
        shadowOf(requester.get()).receiveResult(intent, Activity.RESULT_OK, Intent().setData(result))
        requester.restart().resume()
    }

    /** A small real file: a grey JPEG picture, or for a video 4 KB of zeros (the app uploads it as it is and decodes none). */
    private fun take(out: OutputStream, video: Boolean) {
        if (video) out.write(ByteArray(4096))
        else Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }.compress(Bitmap.CompressFormat.JPEG, 90, out)
    }

    /**
     * What the front camera sees from now on: none, neutral, smiling, eyes-closed, turned-left or turned-right. The
     * user holds it for three seconds, as a person holds a pose for the camera, then the screen settles.
     */
    fun face(kind: String) {
        // the middle of the camera stand-in's upright 480x640 frame, inside the liveness oval on this phone's tall screen
        val box = Rect(120, 200, 360, 440)
        FaceDetection.facesInView = when (kind) {
            "none" -> emptyList()
            "neutral" -> listOf(Face(box, 0.1f, 0.9f, 0.9f, 0f))
            "smiling" -> listOf(Face(box, 0.9f, 0.9f, 0.9f, 0f))
            "eyes-closed" -> listOf(Face(box, 0.1f, 0.1f, 0.1f, 0f))
            "turned-left" -> listOf(Face(box, 0.1f, 0.9f, 0.9f, 25f))
            "turned-right" -> listOf(Face(box, 0.1f, 0.9f, 0.9f, -25f))
            else -> error("unknown face: $kind")
        }
        host.pass(3_000)
    }

    /** Delivers a push message with this data to the manifest's messaging service, as the push service does. */
    fun push(key: String, value: String) {
        val found = host.app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(host.app.packageName), 0)
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.buildService(Class.forName(found.single().serviceInfo.name) as Class<FirebaseMessagingService>).create()
        service.get().onMessageReceived(RemoteMessage.Builder("fcm").addData(key, value).build())
        service.destroy()
        host.settle()
    }
}

/** The device's microphone (robolectric.properties names it): a recording stopped leaves a small real file where the app asked. */
@Implements(MediaRecorder::class)
class Microphone : ShadowMediaRecorder() {
    @Implementation
    override fun stop() {
        super.stop()
        outputPath?.let { File(it).writeBytes(ByteArray(4096)) }
    }
}
