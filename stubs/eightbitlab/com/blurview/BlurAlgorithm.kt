// Stand-in for BlurView's BlurAlgorithm: how BlurView blurs what lies behind it.
package eightbitlab.com.blurview

import android.graphics.Bitmap

interface BlurAlgorithm {
    /**
     * The blurred picture; it may be the given bitmap, changed in place.
     */
    fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap
}
