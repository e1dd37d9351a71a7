/*
 * Drives one shared audio player for many player views and keeps only the view last passed to play
 * attached. Running the function that play returns resets the previous view and loads the file;
 * the last load callback then shows the controls and starts playback. During playback, a coroutine
 * on the main dispatcher re-sends the current view's progress and timer listeners to the player
 * every 50 ms. The pause and stop calls cancel it, as does the first load callback. Call release
 * last, since it destroys the player and cancels the whole scope.
 */
package com.drasario.kotlin.flow.conversation

import com.drasario.kotlin.flow.conversation.player.AudioPlayerImpl
import com.drasario.kotlin.flow.conversation.player.PlayerController
import com.drasario.kotlin.flow.conversation.view.AudioPlayerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioDispatcher : CoroutineScope {

    /**
     * The single Job is the parent of every update coroutine, so cancelling the context in release
     * stops them all at once.
     */
    private val context: CoroutineContext = Dispatchers.Main + Job()
    private val audioPlayer: PlayerController = AudioPlayerImpl()
    private var audioView: AudioPlayerView? = null
    private var updateJob: Job? = null


    fun release() {
        audioPlayer.destroy()
        audioView = null
        coroutineContext.cancel()
    }

    val pause: () -> Boolean = {
        updateJob?.cancel()
        audioPlayer.pause()
    }

    /**
     * The outer call only binds the view and the file, so the result can be stored as an action;
     * nothing loads until the inner function runs.
     */
    val play: (AudioPlayerView, String) -> () -> Boolean = { audioView, fileName ->
        {
            updateJob?.cancel()
            switchAudioView(audioView)
            audioPlayer.load(fileName,
                    {
                        updateJob?.cancel()
                        audioView.reset()
                    },
                    {
                        audioView.resetView()
                    },
                    {
                        audioView.showControls()
                        startPlayback()
                    }
            )
        }
    }

    val resume: () -> Boolean = {
        createUpdateJob()
        audioPlayer.resume()
    }

    fun stop() {
        updateJob?.cancel()
        audioView?.reset()
        audioPlayer.stop()
    }

    private fun startPlayback() {
        createUpdateJob()
        audioPlayer.play()
    }

    // Refreshes the current view's progress from the player every 50 ms.
    private fun createUpdateJob() {
        audioView?.let { currentView ->
            updateJob = launch {
                repeat(Int.MAX_VALUE) {
                    delay(50)
                    audioPlayer.setListeners(currentView.onAudioProgressChanged, currentView.onTimerTickListener)
                }
            }
        }

    }

    private fun switchAudioView(newAudioView: AudioPlayerView) {
        audioView?.reset()
        audioView = newAudioView
    }

    override val coroutineContext: CoroutineContext
        get() = context
}
