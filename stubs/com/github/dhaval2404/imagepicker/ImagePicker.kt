// Stand-in for the dhaval2404 ImagePicker: with no camera or gallery here, start() hands back a new plain grey JPEG file, as if one had been taken or chosen.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageCapture
import java.io.File
import java.io.IOException

class ImagePicker private constructor() {

    /**
     * The source, crop and compression choices change nothing for a plain grey picture; the
     * picture is 640x480 at most, and within maxResultSize.
     */
    class Builder(private val activity: Activity) {
        private var maxWidth = PICTURE_WIDTH
        private var maxHeight = PICTURE_HEIGHT
        private var saveDir: File? = null

        fun cameraOnly(): Builder = this

        fun galleryOnly(): Builder = this

        fun crop(): Builder = this

        fun compress(maxSize: Int): Builder = this

        fun maxResultSize(width: Int, height: Int): Builder {
            maxWidth = minOf(width, PICTURE_WIDTH)
            maxHeight = minOf(height, PICTURE_HEIGHT)
            return this
        }

        fun saveDir(path: String): Builder {
            saveDir = File(path)
            return this
        }

        /**
         * Answers on the main looper: RESULT_OK with the file's Uri as the Intent's data, or
         * RESULT_ERROR when the file cannot be written.
         */
        fun start(completionHandler: (resultCode: Int, data: Intent?) -> Unit) {
            val dir = saveDir ?: activity.cacheDir
            Handler(Looper.getMainLooper()).post {
                try {
                    dir.mkdirs()
                    val file = File.createTempFile("IMG_", ".jpg", dir)
                    file.outputStream().use { ImageCapture.writeGreyJpeg(it, maxWidth, maxHeight) }
                    completionHandler(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
                } catch (e: IOException) {
                    completionHandler(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, e.message))
                }
            }
        }
    }

    companion object {
        const val RESULT_ERROR = 64
        private const val EXTRA_ERROR = "extra.error"
        private const val PICTURE_WIDTH = 640
        private const val PICTURE_HEIGHT = 480

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)
    }
}
