// Stand-in for CameraX's ImageProxy: a mid-grey YUV_420_888 frame from the camera stand-in.
package androidx.camera.core

import android.graphics.ImageFormat
import android.media.Image
import java.nio.ByteBuffer

class ImageProxy internal constructor(
    val width: Int,
    val height: Int,
    rotationDegrees: Int,
    private val onClose: () -> Unit
) : AutoCloseable {

    private var closed = false

    val imageInfo = ImageInfo(rotationDegrees)

    val image: Image? = object : Image() {
        private val capturedAt = System.nanoTime()
        private val yuvPlanes = arrayOf(plane(width * height, width), plane(width * height / 4, width / 2), plane(width * height / 4, width / 2))

        override fun getFormat(): Int = ImageFormat.YUV_420_888
        override fun getWidth(): Int = this@ImageProxy.width
        override fun getHeight(): Int = this@ImageProxy.height
        override fun getTimestamp(): Long = capturedAt
        override fun getTransform(): Int = 0
        override fun getScalingMode(): Int = 0
        override fun getPlanes(): Array<Image.Plane> = yuvPlanes
        // In this stub, closing the Image does nothing and its planes stay readable after either
        // close. A real android.media.Image frees its buffers on close and then throws
        // IllegalStateException from its methods.
        override fun close() {}
    }

    /**
     * Ends the analyzer's hold on the frame, so the next one can come.
     */
    @Synchronized
    override fun close() {
        if (closed) return
        closed = true
        onClose()
    }

    private fun plane(size: Int, rowStride: Int): Image.Plane {
        val buffer = greyBuffer(size)
        return object : Image.Plane() {
            override fun getRowStride(): Int = rowStride
            override fun getPixelStride(): Int = 1
            override fun getBuffer(): ByteBuffer = buffer
        }
    }

    private companion object {
        const val MID_GREY = 128.toByte()

        private var grey = ByteArray(0)

        /**
         * The frames share one block of grey bytes; nothing writes to it.
         */
        @Synchronized
        fun greyBuffer(size: Int): ByteBuffer {
            if (grey.size < size) grey = ByteArray(size) { MID_GREY }
            return ByteBuffer.wrap(grey, 0, size).slice()
        }
    }
}
