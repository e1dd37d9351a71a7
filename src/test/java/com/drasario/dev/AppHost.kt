package com.drasario.dev

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.view.animation.AnimationUtils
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
import org.robolectric.shadows.ShadowChoreographer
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
        // the display refreshes as time passes, a frame each 15 ms, not at once whenever an animation asks for one
        ShadowChoreographer.setPaused(true)
        // the clock starts again with each test in this JVM, and the animation clock would keep the last test's
        // latest time (a scroll or fling started in a frame would wait until the clock passed it): it reads the clock now
        AnimationUtils.currentAnimationTimeMillis()
        newProcess()
    }

    /**
     * A new process of the app: the manifest's init providers run first, and nothing of an earlier run in this
     * JVM (Kotlin statics outlive a test) counts as started, listens on the bus or waits on a coroutine timer.
     */
    fun newProcess() {
        endTimers()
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

    /** Closes every screen the app has open, as when its process ends; its coroutine timers end with it. */
    fun close() {
        stack.lastOrNull()?.pause()?.stop()
        stack.asReversed().forEach { it.destroy() }
        stack.clear()
        endTimers()
    }

    /**
     * The app's coroutines that wait on a timer (delay on a background dispatcher) never resume, as when its process
     * dies, so none of them acts in a later test: kotlinx's executor of those timers drops them all.
     */
    private fun endTimers() {
        Class.forName("kotlinx.coroutines.DefaultExecutor").run { getMethod("shutdown", Long::class.java).invoke(getField("INSTANCE").get(null), 5_000L) }
    }

    /** The process ends, and the launcher starts the app again with what it stored; the user waits out the entrance. */
    fun relaunch() {
        close()
        newProcess()
        launch()
        pass(2_000)
    }

    /** The user leaves the app for the home screen, and comes back after that long. */
    fun home(seconds: Long) {
        val top = stack.last()
        top.pause().stop()
        pass(seconds * 1000)
        top.restart().resume()
        settle()
    }

    /** Stores an account's ids as the app does after it logs in (LogInEmailActivity), e.g. a seed user of the backend stand-in. */
    fun signIn(userId: Int, udidSecure: String) {
        AccountApplication.setAccountId(userId)
        AccountApplication.udidSecure = udidSecure
        com.drasario.kotlin.helpers.PrimitiveDataStorage.saveBoolean("kDidCompleteCreateAccount", true)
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

    /**
     * Runs the main looper (network answers arrive in real time, posted delays in looper time) until the screen stops
     * changing, for at most maxMs of the looper's time (a slow machine still lays out a screen that has just opened).
     */
    fun settle(maxMs: Long = 15_000) {
        var last = ""
        var stable = 0
        val end = SystemClock.uptimeMillis() + maxMs
        while (SystemClock.uptimeMillis() < end && stable < 12) {
            idle(100)
            Thread.sleep(25)
            try { followActivities() } catch (e: RuntimeException) { report(e) }
            // the screen in front has the window focus (a search field's drop-down shows only then)
            stack.lastOrNull()?.let { if (it.get().window.decorView.isAttachedToWindow && !it.get().hasWindowFocus()) it.windowFocusChanged(true) }
            if (stack.isNotEmpty()) draw(frame()) // the screen draws a frame: scrolls and drawer slides run on in it
            val now = if (stack.isEmpty()) "" else screen()
            if (now == last) stable++ else { stable = 0; last = now }
        }
    }

    /**
     * Lets that much time pass on the main looper's clock, a frame at a time, so that a running animation (which asks
     * for the next frame at each one) doesn't keep it from ending; an exception the app throws is printed, as a
     * phone's log shows it.
     */
    private fun idle(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            try { looper.idleFor(Duration.ofMillis(minOf(16, end - SystemClock.uptimeMillis()))) } catch (e: RuntimeException) { report(e) }
        }
    }

    private fun report(e: Throwable) {
        println("!!! the app threw: " + e.stackTraceToString().lines().take(12).joinToString("\n"))
    }

    /** Lets that much time pass, in real time (network answers, timers) and on the app's looper clock (posted delays). */
    fun pass(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { idle(100); Thread.sleep(maxOf(0, minOf(75, end - System.currentTimeMillis()))) }
        settle()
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
                top.pause().stop()
                if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    stack.asReversed().forEach { it.destroy() }
                    stack.clear()
                }
                @Suppress("UNCHECKED_CAST")
                stack += Robolectric.buildActivity(Class.forName(component.className) as Class<out Activity>, intent).setup().visible()
                continue
            }
            // an activity beneath the top that finished goes without showing again
            stack.dropLast(1).filter { it.get().isFinishing }.forEach { it.destroy(); stack.remove(it) }
            if (!top.get().isFinishing) return
            val done = stack.removeAt(stack.size - 1)
            done.pause().stop().destroy()
            val previous = stack.lastOrNull() ?: return
            val finished = shadowOf(done.get())
            // a result goes back only to an activity that started this one for a result (Robolectric throws otherwise)
            try { shadowOf(previous.get()).receiveResult(done.intent, finished.resultCode, finished.resultIntent) }
            catch (e: RuntimeException) { if (e.message?.startsWith("No intent matches") != true) report(e) }
            previous.restart().resume()
        }
    }

    /** Each visible view's id, type, text and description: the activity, then its showing dialogs and popups, then the latest toast. */
    fun screen(): String {
        if (stack.isEmpty()) return "=== (the app has closed: the phone's home screen) ===\n"
        val out = StringBuilder("=== ${current.javaClass.simpleName} ===\n")
        windows().forEach {
            if (it !== current.window.decorView) out.append(if (isDialog(it)) "--- dialog ---\n" else "--- popup ---\n")
            dump(it, 0, out)
        }
        ShadowToast.getTextOfLatestToast()?.let { if (it != lastToast) out.append("--- toast: $it\n") }
        out.append(device.report())
        return out.toString()
    }

    fun print() {
        print(screen())
        lastToast = ShadowToast.getTextOfLatestToast()
        device.printed()
    }

    /**
     * The windows of the current screen, bottom first: the activity's, then the dialogs and popups it shows (a popup
     * made with another context stands over the activity's window, as its parent window's token says).
     */
    private fun windows(): List<View> = listOf(current.window.decorView) + WindowManagerGlobal.getInstance().windowViews
        .filter { it !== current.window.decorView && it.visibility == View.VISIBLE &&
            (activityOf(it) === current || it.applicationWindowToken === current.window.decorView.windowToken) }

    private fun activityOf(v: View): Activity? {
        var c = v.context
        while (c !is Activity && c is ContextWrapper) c = c.baseContext
        return c as? Activity
    }

    private fun isDialog(root: View) = (root.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    private fun dump(v: View, depth: Int, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        out.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(idName(v)?.let { " #$it" } ?: "")
        (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { out.append(" \"").append(it).append('"') }
        v.contentDescription?.takeIf { it.isNotEmpty() && it != (v as? TextView)?.text }?.let { out.append(" (").append(it).append(')') }
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1, out)
    }

    private fun idName(v: View) = if (v.id == View.NO_ID || v.id ushr 24 == 0) null else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null }

    /**
     * The visible view with this id name, or else with this text or description, the top window first; a view on
     * screen before one that is scrolled or paged out of sight. `name[n]` is the n-th such view (from 1).
     */
    fun find(target: String): View? {
        if (stack.isEmpty()) return null
        Regex("(.+)\\[(\\d+)]").matchEntire(target)?.let { return find(it.groupValues[1], it.groupValues[2].toInt()) }
        return find(target, 1)
    }

    private fun find(target: String, n: Int): View? {
        val matches = listOf<(View) -> Boolean>(
            { idName(it) == target },
            { (it as? TextView)?.text?.toString()?.trim()?.equals(target, ignoreCase = true) == true },
            { it.contentDescription?.toString()?.trim()?.equals(target, ignoreCase = true) == true },
            // a grid cell's name stands on the last line of its text
            { (it as? TextView)?.text?.lines()?.last()?.trim()?.equals(target, ignoreCase = true) == true })
        for (root in windows().asReversed()) for (match in matches) {
            val found = mutableListOf<View>()
            find(root, match, found)
            if (found.isNotEmpty()) return found.partition { it.getGlobalVisibleRect(Rect()) }.let { it.first + it.second }.getOrNull(n - 1)
        }
        return null
    }

    private fun find(v: View, match: (View) -> Boolean, found: MutableList<View>) {
        if (v.visibility != View.VISIBLE) return
        if (match(v)) found += v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match, found)
    }

    /** The view to act on; one out of sight is scrolled into view first, as a finger scrolls to it. */
    private fun target(target: String): View {
        if (windows().any { it.isLayoutRequested }) shadowOf(Looper.getMainLooper()).idle() // a window just shown is laid out first
        val v = find(target) ?: error("nothing at $target\n${screen()}")
        if (!v.getGlobalVisibleRect(Rect()) || v.height > 0 && Rect().also { v.getLocalVisibleRect(it) }.height() < v.height) {
            v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
            idle(100)
        }
        return v
    }

    /** A finger's touch on the view's window at the view's centre (moved by dx, dy pixels), as the screen reports it. */
    private fun touch(v: View, action: Int, downTime: Long, dx: Float = 0f, dy: Float = 0f, at: IntArray = IntArray(2).also { v.getLocationInWindow(it) }) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at[0] + v.width / 2f + dx, at[1] + v.height / 2f + dy, 0)
        v.rootView.dispatchTouchEvent(event)
        event.recycle()
    }

    /** A tap: down and up at the view's centre, so touch listeners and list item clicks fire as on a phone. */
    fun tap(target: String) = press(target(target), 50)

    /** A long press: down, held past the long-press time, up. */
    fun longPress(target: String) = press(target(target), ViewConfiguration.getLongPressTimeout() + 200L)

    private fun press(v: View, ms: Long) {
        val down = SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, down)
        idle(ms)
        touch(v, MotionEvent.ACTION_UP, down)
        settle()
    }

    private var held: Pair<View, Long>? = null

    /** Press and hold: the finger stays down until `release`. */
    fun hold(target: String) {
        val v = target(target)
        held = v to SystemClock.uptimeMillis()
        touch(v, MotionEvent.ACTION_DOWN, held!!.second)
        settle()
    }

    fun release() {
        val (v, down) = checkNotNull(held) { "nothing held" }
        held = null
        touch(v, MotionEvent.ACTION_UP, down)
        settle()
    }

    /** A swipe across most of the view's width, quick enough to fling a pager: `left` shows what is on the right. */
    fun swipe(target: String, direction: String) {
        val v = target(target)
        val sign = when (direction) { "left" -> -1; "right" -> 1; else -> error("swipe left or right, not $direction") }
        move(v, sign * v.width * 0.6f, 0f, steps = 6)
    }

    /** A slow drag from the view's centre by dx, dy (dp); after `hold` on it, the held finger moves (a long-press drag: reordering). */
    fun drag(target: String, dx: Float, dy: Float) {
        val density = app.resources.displayMetrics.density
        move(target(target), dx * density, dy * density, steps = 20)
    }

    private fun move(v: View, dx: Float, dy: Float, steps: Int) {
        val at = IntArray(2).also { v.getLocationInWindow(it) } // the finger's path is fixed on the screen: the view may follow it
        val down = held?.takeIf { it.first === v }?.second ?: SystemClock.uptimeMillis().also { touch(v, MotionEvent.ACTION_DOWN, it) }
        held = null
        for (i in 1..steps) { idle(16); touch(v, MotionEvent.ACTION_MOVE, down, dx * i / steps, dy * i / steps, at) }
        idle(16)
        touch(v, MotionEvent.ACTION_UP, down, dx, dy, at)
        settle()
    }

    fun type(target: String, text: String) {
        val field = find(target) as? EditText ?: error("no field $target\n${screen()}")
        field.requestFocus()
        field.setText(text)
        settle()
    }

    /**
     * The back key, down and up, through the top window, as on a phone: it closes the top dialog or popup first; else the
     * activity's window has it (a selection bar ends before the activity is left).
     */
    fun back() {
        val top = windows().last()
        dialogs().firstOrNull { it.window?.decorView === top }?.onBackPressed()
            ?: listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { top.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        settle()
    }

    private var frame: Bitmap? = null

    private fun frame(): Bitmap {
        val decor = current.window.decorView
        val w = decor.width.coerceAtLeast(1); val h = decor.height.coerceAtLeast(1)
        return frame?.takeIf { it.width == w && it.height == h } ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { frame = it }
    }

    /** Draws the activity and its dialogs and popups, each where its window stands and on its own background. */
    private fun draw(bitmap: Bitmap) {
        val decor = current.window.decorView
        val canvas = Canvas(bitmap)
        for (w in windows()) {
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            if (w !== decor) {
                if (isDialog(w)) canvas.drawColor(Color.argb(0x99, 0, 0, 0)) // the dim behind a dialog
                // a window smaller than the screen stands where the window manager put it; a dialog's, centred
                val x = if (at[0] == 0 && isDialog(w)) (decor.width - w.width) / 2 else at[0]
                val y = if (at[1] == 0 && isDialog(w)) (decor.height - w.height) / 2 else at[1]
                canvas.translate(x.toFloat(), y.toFloat())
                canvas.clipRect(0, 0, w.width, w.height)
                if (w.background == null) canvas.drawColor(Color.WHITE)
            }
            w.draw(canvas)
            canvas.restore()
        }
    }

    /** Writes the screen as it is drawn into a PNG file. */
    fun png(file: File) {
        if (stack.isEmpty()) return
        val bitmap = frame()
        draw(bitmap)
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
