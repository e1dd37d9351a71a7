/*
 * Drives a recording control with a slide-to-cancel hint, an elapsed-time display and a blinking
 * mic icon, on top of a RecorderControl that is supplied later. On the first layout pass it
 * captures the x positions of the root layout's children, which swipe handling reads by fixed
 * index and reset restores. The expected order is init (which prepares on IO), then
 * startRecording, then either stopRecording or a swipe past the barrier, which cancels and calls
 * dismissCallback. Timer ticks run in a Main scope; its children are cancelled on reset, restart
 * and detach, but the scope itself stays usable.
 */
package com.drasario.kotlin.flow.conversation.view

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.get
import com.drasario.R
import com.drasario.kotlin.helpers.DateFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioRecordingView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    interface RecorderControl {
        fun prepare()
        fun start()
        fun cancel()
        fun stop()
        fun destroy()
    }

    private var positionsCaptured = false
    private var initStarted = false
    private var recorder: RecorderControl? = null
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    private val maxSeconds = (60 * 60) // one hour 60 min converted to seconds
    private val tickIntervalMs = (1000L)
    private val blinkDurationMs = 500L
    private val textPositionIndex = 1
    private val micPositionIndex = 3
    private val initialPositions = ArrayList<Float>()
    /**
     * Computed once, on first use, as the mic's x minus the gap between the timer's right edge and
     * the hint's left edge. For example, mic 600, hint 300 and timer right 200 give 500. It must
     * first be read after layout, because the value is cached.
     */
    private val swipeBarrier by lazy {
        findViewById<ImageView>(R.id.ivRecordMic).x -
                (findViewById<TextView>(R.id.tvSlideToCancel).x - findViewById<TextView>(R.id.tvAudioTimer).right)
    }
    var dismissCallback: () -> Unit = {}

    init {
        inflate(context, R.layout.layout_audio_recording_control, this)
    }

    private fun startBlinking() {
        val anim = AlphaAnimation(0.0f, 0.8f)
        anim.duration = blinkDurationMs
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Int.MAX_VALUE
        findViewById<ImageView>(R.id.ivAudioBlinkMic).startAnimation(anim)
    }

    /**
     * Fades the hint linearly from 1 at the mic's captured x to 0 at the barrier. With a start of
     * 600 and a barrier of 500, an x of 550 gives 0.5.
     */
    private fun updateTextAlpha(x: Float) {
        val currentX = initialPositions[micPositionIndex]
        findViewById<TextView>(R.id.tvSlideToCancel).alpha =
            1 - (currentX - x) / (currentX - swipeBarrier)
    }

    /**
     * Left of the mic's current x, the hint follows the finger and keeps its captured offset from
     * the mic. Otherwise it snaps back to its captured x.
     */
    private fun updateTextPosition(x: Float) {
        if (x < findViewById<ImageView>(R.id.ivRecordMic).x) {
            val delta = initialPositions[micPositionIndex] - initialPositions[textPositionIndex]
            findViewById<TextView>(R.id.tvSlideToCancel).x = x - delta
        } else
            findViewById<TextView>(R.id.tvSlideToCancel).x = initialPositions[textPositionIndex]
    }

    /**
     * Writes the x values back by child index, so the root's children must keep the order and
     * count they had at capture.
     */
    private fun restorePositions() {
        if (initialPositions.isNotEmpty()) findViewById<ConstraintLayout>(R.id.clAudioViewRoot).apply {
            initialPositions.forEachIndexed { index, fl -> get(index).x = fl }
        }
    }

    private fun capturePositions() {
        findViewById<ConstraintLayout>(R.id.clAudioViewRoot).apply {
            children.forEach { v ->
                initialPositions.add(v.x)
            }
        }
    }

    /**
     * Crossing the barrier only cancels the recorder and notifies the owner. This view is not
     * reset here.
     */
    fun onSwipe(x: Float) {
        when {
            x < swipeBarrier -> {
                recorder?.cancel()
                dismissCallback()
            }
            else -> {
                updateTextPosition(x)
                updateTextAlpha(x)
            }
        }
    }

    /**
     * The flag is set before the thread switch, so a second call made while prepare is still
     * running is also ignored.
     */
    suspend fun init(recorder: RecorderControl) {
        if (!initStarted) {
            this.initStarted = true
            withContext(Dispatchers.IO) {
                this@AudioRecordingView.recorder = recorder
                this@AudioRecordingView.recorder?.prepare()
            }
        }
    }

     fun reset() {
        scope.coroutineContext.cancelChildren()
        findViewById<TextView>(R.id.tvAudioTimer).text = context.getString(R.string.audio_recorder_initial_timer)
        findViewById<ImageView>(R.id.ivAudioBlinkMic).clearAnimation()
        findViewById<ImageView>(R.id.ivAudioBlinkMic).alpha = 1f
        findViewById<TextView>(R.id.tvSlideToCancel).alpha = 1f
        restorePositions()
    }

    suspend fun startRecording() {
        withContext(Dispatchers.IO) {
            recorder?.start()
        }
        startTimer()
        startBlinking()
    }

    /**
     * Cancelling first keeps at most one ticking job alive. Each tick shows the time measured from
     * the starting wall clock, so drift in delay does not accumulate. Updates stop after
     * maxSeconds ticks.
     */
    internal suspend fun startTimer() {
        scope.coroutineContext.cancelChildren()
        scope.launch {
            val initMs = System.currentTimeMillis()
            repeat(maxSeconds) {
                delay(tickIntervalMs)
                findViewById<TextView>(R.id.tvAudioTimer).text = DateFormatter.format((System.currentTimeMillis() - initMs).toInt())
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Captures only on the first pass, so later layouts cannot replace the baseline positions.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!positionsCaptured) {
            positionsCaptured = true
            capturePositions()
        }
    }

    /**
     * Stops the recorder, then clears the timer, the blink animation, the alpha values and the
     * positions.
     */
    fun stopRecording() {
        recorder?.stop()
        reset()
    }
}
