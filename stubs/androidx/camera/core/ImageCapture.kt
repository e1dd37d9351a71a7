// Stand-in for CameraX's ImageCapture: the camera stand-in takes a plain mid-grey picture and writes it as a real JPEG file.
package androidx.camera.core

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    class Builder {
        /**
         * A grey picture looks the same any way up, so the rotation changes nothing.
         */
        fun setTargetRotation(rotation: Int): Builder = this

        fun build(): ImageCapture = ImageCapture()
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build(): OutputFileOptions = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor()

    interface OnImageSavedCallback {
        fun onImageSaved(outputFileResults: OutputFileResults)

        fun onError(exception: ImageCaptureException)
    }

    @Volatile
    internal var bound = false

    /**
     * Writes the picture and reports on the executor; fails while not bound to the camera.
     */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, imageSavedCallback: OnImageSavedCallback) {
        executor.execute {
            if (!bound) {
                imageSavedCallback.onError(ImageCaptureException("Not bound to a camera", null))
                return@execute
            }
            try {
                outputFileOptions.file.outputStream().use { writeGreyJpeg(it, PICTURE_WIDTH, PICTURE_HEIGHT) }
                imageSavedCallback.onImageSaved(OutputFileResults())
            } catch (e: IOException) {
                imageSavedCallback.onError(ImageCaptureException("Cannot write " + outputFileOptions.file, e))
            }
        }
    }

    internal companion object {
        private const val PICTURE_WIDTH = 480
        private const val PICTURE_HEIGHT = 640

        /**
         * Writes a baseline JPEG of a flat mid-grey picture. Every 8x8 block has only a zero DC
         * difference and an end-of-block, so one-code Huffman tables make each block two 0 bits.
         */
        fun writeGreyJpeg(out: OutputStream, width: Int, height: Int) {
            fun segment(marker: Int, vararg body: Int) {
                out.write(0xFF)
                out.write(marker)
                out.write((body.size + 2) shr 8)
                out.write((body.size + 2) and 0xFF)
                body.forEach { out.write(it) }
            }
            val oneCodeTable = IntArray(17) { if (it == 1) 1 else 0 }
            out.write(0xFF)
            out.write(0xD8)
            segment(0xDB, 0, *IntArray(64) { 1 })
            segment(0xC0, 8, height shr 8, height and 0xFF, width shr 8, width and 0xFF, 1, 1, 0x11, 0)
            segment(0xC4, 0x00, *oneCodeTable.copyOfRange(1, 17), 0)
            segment(0xC4, 0x10, *oneCodeTable.copyOfRange(1, 17), 0)
            segment(0xDA, 1, 1, 0x00, 0, 63, 0)
            val bits = 2L * ((width + 7) / 8) * ((height + 7) / 8)
            for (i in 0 until bits / 8) out.write(0)
            val rest = (bits % 8).toInt()
            if (rest > 0) out.write(0xFF shr rest)
            out.write(0xFF)
            out.write(0xD9)
        }
    }
}
