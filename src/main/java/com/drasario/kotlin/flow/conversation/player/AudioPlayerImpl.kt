/*
 * Streams one remote .m4a file at a time through a single MediaPlayer and tracks its lifecycle in
 * a PlaybackState. load resets the player, sets a source built from the file name, registers
 * prepared, completion and error callbacks, and then prepares asynchronously. While PreparingState
 * holds, play, pause and resume return false. Errors are also sent on the Bus with the error and
 * extra codes.
 */
package com.drasario.kotlin.flow.conversation.player

import android.media.MediaPlayer
import com.eightbitlab.rxbus.Bus
import com.drasario.kotlin.flow.conversation.AudioPlayerOnErrorNotification
import java.io.IOException

class AudioPlayerImpl : PlayerController {

    var onAudioProgressChanged: (progress: Int) -> Unit = {}

    var onTimerTickListener: (time: Int) -> Unit = {}

    var onStartPlaying: () -> Unit = {}

    private val mediaPlayer = MediaPlayer()

    // Means where media was left (in milliseconds)
    private var playbackPosition: Int = 0

    var state: PlaybackState = PlaybackState.IdleState

    /**
     * Percent played: for example, 30000 ms of 120000 ms gives 25. Any exception, such as one from
     * a zero duration, yields 0.
     */
    private fun getCurrentProgress(): Int = try {
        mediaPlayer.currentPosition * 100 / mediaPlayer.duration
    } catch (throwable: Throwable) {
        0
    }

    /**
     * Returns MediaPlayer to its idle state so a new data source can be set, and forgets the saved
     * pause position.
     */
    private fun reset() {
        state = PlaybackState.IdleState
        playbackPosition = 0
        mediaPlayer.reset()
    }

    @Throws(IOException::class)
    private fun loadAudio(fileName: String, onComplete: () -> Unit, onError: () -> Unit, onPrepared: () -> Unit) {
        val player = mediaPlayer
        reset()
        state = PlaybackState.PreparingState
        player.setDataSource("https://media-storage.example/audio/$fileName.m4a")
        player.setOnPreparedListener {
            state = PlaybackState.IdleState
            onPrepared()
        }
        player.setOnCompletionListener {
            state = PlaybackState.IdleState
            onComplete()
        }
        // Returning false lets MediaPlayer also call the completion listener after this one.
        player.setOnErrorListener { mediaPlayer, errorCode, extraCode ->
            onError()
            Bus.send(AudioPlayerOnErrorNotification(errorCode, extraCode))
            state = PlaybackState.IdleState
            false
        }
        // Returns at once; the prepared callback later sets IdleState, which lets play run.
        player.prepareAsync()
    }

    override fun load(fileName: String, onComplete: () -> Unit, onError: () -> Unit, onPrepared: () -> Unit): Boolean {
        try {
            loadAudio(fileName, onComplete, onError, onPrepared)
            return true
        } catch (ex: IOException) {
            onError()
        }
        return true
    }

    override fun setListeners(progress: (progress: Int) -> Unit, time: (time: Int) -> Unit) {
        // Reports current progress and position once, and only when the player knows a positive
        // duration.
        if (mediaPlayer.duration > 0) {
            progress(getCurrentProgress())
            time(mediaPlayer.currentPosition)
        }
    }

    override fun stop() {
        state = PlaybackState.IdleState
        mediaPlayer.stop()
    }

    override fun destroy() {
        stop()
        mediaPlayer.release()
    }

    fun canStartPlayback() = state !is PlaybackState.PreparingState

    override fun pause(): Boolean {
        if (canStartPlayback()) {
            // State stays PlayingState here; resume seeks back to this saved position.
            playbackPosition = mediaPlayer.currentPosition
            mediaPlayer.pause()
            return true
        }
        return false
    }

    override fun play(): Boolean {
        if (canStartPlayback()) {
            state = PlaybackState.PlayingState
            mediaPlayer.start()
            onStartPlaying()
            return true
        }
        return false
    }

    override fun resume(): Boolean {
        if (canStartPlayback()) {
            state = PlaybackState.PlayingState
            mediaPlayer.seekTo(playbackPosition)
            mediaPlayer.start()
            return true
        }
        return false
    }
}
