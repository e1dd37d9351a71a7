// Stand-in for BlurView's RenderScriptBlur: a box blur in plain code, as RenderScript does not run here.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Bitmap

class RenderScriptBlur(context: Context) : BlurAlgorithm {

    /**
     * Averages each pixel with its neighbours up to the radius, across and then down.
     */
    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        val radius = Math.ceil(blurRadius.toDouble()).toInt()
        val width = bitmap.width
        val height = bitmap.height
        if (radius < 1 || width == 0 || height == 0) return bitmap
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val across = IntArray(pixels.size)
        for (y in 0 until height) average(pixels, across, y * width, 1, width, radius)
        for (x in 0 until width) average(across, pixels, x, width, height, radius)
        val result = if (bitmap.isMutable) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Box-averages one line of count pixels, from start with the given step, into target.
     */
    private fun average(source: IntArray, target: IntArray, start: Int, step: Int, count: Int, radius: Int) {
        for (i in 0 until count) {
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            var n = 0
            for (j in maxOf(0, i - radius)..minOf(count - 1, i + radius)) {
                val pixel = source[start + j * step]
                a += pixel ushr 24
                r += (pixel shr 16) and 0xFF
                g += (pixel shr 8) and 0xFF
                b += pixel and 0xFF
                n++
            }
            target[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
        }
    }
}
