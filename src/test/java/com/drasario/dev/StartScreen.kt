package com.drasario.dev

import android.content.pm.PackageManager
import android.icu.util.ULocale
import android.location.Location
import android.location.LocationManager
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextLanguage
import com.drasario.backend.Backend
import com.optimaize.langdetect.LanguageDetectorBuilder
import com.optimaize.langdetect.ngram.NgramExtractors
import com.optimaize.langdetect.profiles.LanguageProfileReader
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command's run (see Start): the backend stand-in, then the app from its launcher, then the script's steps
 * (a target is a view's id name, text or description):
 *   tap <target> | longpress <target> | hold <target> | release | swipe <target> left|right | drag <target> <dx> <dy>
 *   | type <target> <text> | back | wait <ms> | allow | deny | home <seconds> | relaunch | face <kind> | push <key> <value>
 *   | # comment
 * (allow, deny: the user grants or refuses the permissions the screen asked for, if it asked; drag moves by dp; home:
 * the app is in the background that long; relaunch: the process ends and the launcher starts the app again; face: what
 * the front camera sees, none, neutral, smiling, eyes-closed, turned-left or turned-right; push: a push message with
 * that data arrives; see Device). The device (robolectric.properties: a common phone's screen) has location on, at
 * central London, and a language classifier.
 * After the launch and after each step it prints the screen and writes a PNG of it into the screens folder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun start() {
        val script = System.getProperty("script")?.takeIf { it.isNotBlank() }?.let { File(it).readLines() } ?: emptyList()
        walk(script, File(System.getProperty("screens") ?: "target/screens"))
    }

    companion object {
        fun walk(script: List<String>, screens: File): AppHost {
            Backend.start()
            val host = AppHost()
            val locations = host.app.getSystemService(LocationManager::class.java)
            shadowOf(locations).setLocationEnabled(true)
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5074; longitude = -0.1278; time = System.currentTimeMillis() })
            // the platform's language classifier, which Robolectric lacks, from a served language detector
            val languages = LanguageDetectorBuilder.create(NgramExtractors.standard()).withProfiles(LanguageProfileReader().readAllBuiltIn()).build()
            host.app.getSystemService(TextClassificationManager::class.java).setTextClassifier(object : TextClassifier {
                override fun detectLanguage(request: TextLanguage.Request) = TextLanguage.Builder().apply {
                    languages.getProbabilities(request.text).forEach { putLocale(ULocale(it.locale.language), it.probability.toFloat()) }
                }.build()
            })
            host.launch()
            var n = 0
            fun show(step: String) {
                println(">>> $step")
                host.print()
                host.png(File(screens, "%02d-%s.png".format(n++, runCatching { host.current.javaClass.simpleName }.getOrDefault("Home"))))
            }
            show("launch")
            for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                val (verb, rest) = (line.split(Regex("\\s+"), 2) + "").let { it[0] to it[1] }
                when (verb) {
                    "tap" -> host.tap(rest)
                    "longpress" -> host.longPress(rest)
                    "hold" -> host.hold(rest)
                    "release" -> host.release()
                    "swipe" -> rest.split(Regex("\\s+")).let { host.swipe(it[0], it[1]) }
                    "drag" -> rest.split(Regex("\\s+")).let { host.drag(it[0], it[1].toFloat(), it[2].toFloat()) }
                    "type" -> rest.split(Regex("\\s+"), 2).let { host.type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> host.back()
                    "allow", "deny" -> shadowOf(host.current).lastRequestedPermission?.let {
                        val granted = verb == "allow"
                        if (granted) shadowOf(host.app).grantPermissions(*it.requestedPermissions) else shadowOf(host.app).denyPermissions(*it.requestedPermissions)
                        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                        host.current.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size) { answer })
                        host.settle()
                    } ?: println("--- $verb: the screen asked for no permission")
                    "wait" -> host.pass(rest.toLong())
                    "home" -> host.home(rest.toLong())
                    "relaunch" -> host.relaunch()
                    "face" -> host.device.face(rest)
                    "push" -> rest.split(Regex("\\s+"), 2).let { host.device.push(it[0], it.getOrElse(1) { "" }) }
                    else -> error("unknown step: $line")
                }
                show(line)
            }
            return host
        }
    }
}
