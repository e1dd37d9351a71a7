/*
 * Records audio with one MediaRecorder to a fixed file in the app's external cache directory, and
 * hands that path to a ChatAudioHandler when recording stops. prepare must run before start,
 * because start only acts on a recorder that already exists.
 */
package com.drasario.kotlin.flow.conversation.player

import android.media.MediaRecorder
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.conversation.view.AudioRecordingView

class AudioRecorderImpl(private val chatAudioHandler: ChatAudioHandler) : AudioRecordingView.RecorderControl {

    private var recorder: MediaRecorder? = null

    private var outputPath: String = ""

    /**
     * Applies every setting and ends with the output file; MediaRecorder needs them all again
     * after each reset.
     */
    private fun MediaRecorder.configureRecorder(path: String): MediaRecorder =
            apply {
                setAudioSource(1)
                setOutputFormat(2)
                setAudioEncoder(3)
                setAudioChannels(1)
                setAudioEncodingBitRate(384000)
                setAudioSamplingRate(44100)
                setOutputFile(path)
            }

    override fun stop() {
        // Any failure from stopping is ignored, so the handler still receives the path.
        try {
            recorder?.stop()
        } catch (th: Throwable) {

        }

        chatAudioHandler.onRecordingFinished(outputPath)
    }

    override fun prepare() {
        outputPath = "${WapoApplication.context().externalCacheDir?.absolutePath}/audiorecordtest.3gp"
        // Created with an empty output path; start replaces it with outputPath after a reset.
        MediaRecorder().configureRecorder("").also {
            recorder = it
        }
    }

    override fun start() {
        recorder?.apply {
            reset()
            configureRecorder(outputPath)
            prepare()
            start()
        }
    }

    override fun cancel() {
        // Stops recording without handing the file on; start applies every setting again.
        recorder?.reset()
    }

    override fun destroy() {
        try {
            recorder?.stop()
        } catch (th: Throwable) {

        }
        recorder?.release()
    }

    interface ChatAudioHandler {

        fun onRecordingFinished(path: String)
    }
}
