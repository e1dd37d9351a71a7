/*
 * Shows an audio player control whose single button cycles through play, pause and resume, handing
 * each press to a caller-supplied callback and changing the button's look only when that callback
 * returns true. Two flags record the state and pick which callback a press goes to. The player
 * pushes position and elapsed time in through the exposed progress and timer lambdas. reset
 * returns everything to the idle look.
 */
package com.drasario.kotlin.flow.conversation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drasario.R
import com.drasario.kotlin.helpers.DateFormatter
import com.drasario.kotlin.helpers.gone
import com.drasario.kotlin.helpers.visible

class AudioPlayerView(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    /**
     * Never both true; both false means idle, either before any play or after reset.
     */
    private var playing = false
    private var paused  = false

    init {
        inflate(context, R.layout.view_player_audio, this)

        findViewById<ImageButton>(R.id.ibAudioPlay).setOnClickListener {

            // This lambda reads the handlers when a click arrives, after construction, so it can
            // use properties declared below. Branch order matters: the third branch is reached
            // only when neither flag is set.
            when {
                playing -> // pause when the listener accepts
                    check(onPauseClick) { showPaused() }

                !playing && paused -> // resume when the listener accepts
                    check(onResumeClick) { showPlaying() }

                !playing -> // play when the listener accepts
                    check(onPlayClick) { showLoading() }
            }
        }
    }

    val onAudioProgressChanged: (Int) -> Unit = { time ->
        findViewById<ProgressBar>(R.id.pbAudioPlay).progress = time
    }

    val onTimerTickListener: (Int) -> Unit = { time ->
        findViewById<TextView>(R.id.tvAudioTimer).text = DateFormatter.format(time)
    }

    /**
     * Defaults return false, so presses change nothing until a caller assigns handlers.
     */
    var onPlayClick: (() -> Boolean) = { false }
    var onPauseClick: (() -> Boolean) = { false }
    var onResumeClick: (() -> Boolean) = { false }

    /**
     * Runs block only when predicate returns true.
     */
    val check: ((() -> Boolean), (() -> Unit)) -> Unit = { predicate, block ->
       if (predicate()) {
           block()
       }
    }

    private fun showPaused() {
        paused  = true
        playing = false
        val play = findViewById<ImageButton>(R.id.ibAudioPlay)
        play.background = ContextCompat.getDrawable(context, R.drawable.circle_play)
    }

    /**
     * Sets playing, so the next press goes to the pause branch, but the button stays hidden behind
     * the loader until showControls is called.
     */
    private fun showLoading() {
        playing = true
        paused  = false
        val play = findViewById<ImageButton>(R.id.ibAudioPlay)
        gone(play)
        val loader = findViewById<ProgressBar>(R.id.pbAudioLoader)
        visible(loader)
        play.background = ContextCompat.getDrawable(context, R.drawable.circle_pause)
    }

    private fun showPlaying() {
        paused  = false
        playing = true
        val play = findViewById<ImageButton>(R.id.ibAudioPlay)
        play.background = ContextCompat.getDrawable(context, R.drawable.circle_pause)
    }

    fun reset() {
        this.playing = false
        this.paused = false
        val play = findViewById<ImageButton>(R.id.ibAudioPlay)
        visible(play)
        val loader = findViewById<ProgressBar>(R.id.pbAudioLoader)
        gone(loader)
        val timer = findViewById<TextView>(R.id.tvAudioTimer)
        timer.text = resources.getString(R.string.simple_timer_text)
        val bar = findViewById<ProgressBar>(R.id.pbAudioPlay)
        bar.progress = 0
        val btn = findViewById<ImageButton>(R.id.ibAudioPlay)
        btn.background = ContextCompat.getDrawable(context, R.drawable.circle_play)
    }

    fun resetView() = reset()

    /**
     * Only swaps the loader for the button; the flags and icon stay as they are.
     */
    fun showControls() {
        val play = findViewById<ImageButton>(R.id.ibAudioPlay)
        visible(play)
        val loader = findViewById<ProgressBar>(R.id.pbAudioLoader)
        gone(loader)
    }

}
