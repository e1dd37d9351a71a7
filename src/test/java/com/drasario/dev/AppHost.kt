package com.drasario.dev

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.store.StoreBillingService
import com.eightbitlab.rxbus.Bus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The host's part of running the app under Robolectric, as a phone does it: starts the manifest's launcher activity,
 * runs the main looper, starts and finishes the activities the app asks for, and acts on views as a finger would.
 */
class AppHost {
    val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private var lastToast: CharSequence? = null
    /** Intents the app sent outside itself (browser, e-mail, settings ...). */
    val outside = mutableListOf<Intent>()

    val current: Activity get() = stack.last().get()
    /** The device's store app, which the billing library binds to (stubs/store). */
    val store = StoreBillingService.install(app)
    /** The phone's own apps and services (see Device). */
    val device = Device(this)

    init {
        newProcess()
    }

    /**
     * A new process of the app: the manifest's init providers run first, and nothing of an earlier run in this
     * JVM (Kotlin statics outlive a test) counts as started or listens on the bus.
     */
    fun newProcess() {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .filter { it.name.endsWith("InitProvider") && installed.add(it.name) } // their libraries' statics outlive a test too
            .forEach { @Suppress("UNCHECKED_CAST") Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority) }
        WapoApplication.resumedActivityCount = 0
        WapoApplication.startedActivityCount = 0
        WapoApplication.globalPaused = true
        AccountApplication.isResumed = false
        (Bus::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(Bus) as Map<*, *>).keys.toList().forEach { Bus.unregister(it!!) }
    }

    private companion object {
        val installed = mutableSetOf<String>()
    }

    /** Closes every screen the app has open, as when its process ends. */
    fun close() {
        stack.asReversed().forEach { it.pause().stop().destroy() }
        stack.clear()
    }

    /** Stores an account's ids as the app does after it logs in (LogInEmailActivity), e.g. a seed user of the backend stand-in. */
    fun signIn(userId: Int, udidSecure: String) {
        AccountApplication.setAccountId(userId)
        AccountApplication.udidSecure = udidSecure
        com.drasario.kotlin.helpers.PrimitiveDataStorage.saveBoolean("kDidCompleteCreateAccount", true)
        // the app stores its values on a background thread
        waitFor(5_000) { com.drasario.kotlin.helpers.PrimitiveDataStorage.getBoolean("kDidCompleteCreateAccount") && AccountApplication.getAccountId() == userId }
    }

    /** Starts the manifest's MAIN/LAUNCHER activity and lets it settle. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        stack.lastOrNull()?.pause()?.stop()
        stack += Robolectric.buildActivity(cls, intent).setup().visible()
        settle()
        return current
    }

    /** Runs the main looper (network answers arrive in real time, posted delays in looper time) until the screen stops changing. */
    fun settle(maxMs: Long = 15_000) {
        var last = ""
        var stable = 0
        val end = System.currentTimeMillis() + maxMs
        while (System.currentTimeMillis() < end && stable < 12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            followActivities()
            val now = if (stack.isEmpty()) "" else screen()
            if (now == last) stable++ else { stable = 0; last = now }
        }
    }

    /** Settles until the condition holds (answers that come after a delay in real time), at most maxMs. */
    fun waitFor(maxMs: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + maxMs
        while (!condition()) { check(System.currentTimeMillis() < end) { "timed out\n" + screen() }; settle(1_000) }
    }

    private fun followActivities() {
        while (true) {
            val top = stack.lastOrNull() ?: return
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.let {
                    android.content.ComponentName(it.packageName, it.name) }
                if (component == null || component.packageName != app.packageName) { outside += intent; device.answer(intent, top); continue }
                intent.component = component
                if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    stack.reversed().forEach { it.pause().stop().destroy() }
                    stack.clear()
                } else top.pause().stop()
                @Suppress("UNCHECKED_CAST")
                stack += Robolectric.buildActivity(Class.forName(component.className) as Class<out Activity>, intent).setup().visible()
                continue
            }
            if (!top.get().isFinishing) return
            val done = stack.removeAt(stack.size - 1)
            done.pause().stop().destroy()
            val previous = stack.lastOrNull() ?: return
            val finished = shadowOf(done.get())
            // a result goes back only to an activity that started this one for a result (Robolectric throws otherwise)
            try { shadowOf(previous.get()).receiveResult(done.intent, finished.resultCode, finished.resultIntent) } catch (e: RuntimeException) { }
            previous.restart().resume()
        }
    }

    /** Each visible view's id, type and text: the activity, then its showing dialogs, then the latest toast. */
    fun screen(): String {
        val out = StringBuilder("=== ${current.javaClass.simpleName} ===\n")
        dump(current.window.decorView, 0, out)
        dialogs().forEach { out.append("--- dialog ---\n"); dump(it.window!!.decorView, 0, out) }
        ShadowToast.getTextOfLatestToast()?.let { if (it != lastToast) out.append("--- toast: $it\n") }
        out.append(device.report())
        return out.toString()
    }

    fun print() {
        print(screen())
        lastToast = ShadowToast.getTextOfLatestToast()
        device.printed()
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun dump(v: View, depth: Int, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        out.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(idName(v)?.let { " #$it" } ?: "")
        (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { out.append(" \"").append(it).append('"') }
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, out)
    }

    private fun idName(v: View) = if (v.id == View.NO_ID) null else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null }

    /** The visible view with this id name, or else with this text, dialogs first. */
    fun find(target: String): View? {
        for (root in dialogs().map { it.window!!.decorView } + current.window.decorView) {
            find(root) { idName(it) == target }?.let { return it }
            find(root) { (it as? TextView)?.text?.toString()?.trim()?.equals(target, ignoreCase = true) == true }?.let { return it }
            // a grid cell's name stands on the last line of its text
            find(root) { (it as? TextView)?.text?.lines()?.last()?.trim()?.equals(target, ignoreCase = true) == true }?.let { return it }
        }
        return null
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (v.visibility != View.VISIBLE) return null
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }

    fun tap(target: String) {
        var v: View? = find(target) ?: error("nothing to tap: $target\n${screen()}")
        while (v != null && !v.isClickable) v = v.parent as? View
        checkNotNull(v) { "nothing clickable at $target" }.performClick()
        settle()
    }

    fun type(target: String, text: String) {
        val field = find(target) as? EditText ?: error("no field $target\n${screen()}")
        field.requestFocus()
        field.setText(text)
        settle()
    }

    fun back() {
        current.onBackPressed()
        settle()
    }

    /** Draws the activity and its dialogs into a PNG file. */
    fun png(file: File) {
        val decor = current.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.draw(canvas)
        for (dialog in dialogs()) {
            val d = dialog.window!!.decorView
            canvas.save()
            canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
            d.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
