/*
 * Decodes a drawable resource into a Bitmap, retrying with coarser sampling when memory runs out
 * and returning null when decoding fails.
 */
package com.drasario.kotlin.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapHelper {

    private fun decodeSampled(resId: Int, inSampleSize: Int, context: Context) : Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = inSampleSize
        return try {
            BitmapFactory.decodeResource(context.resources, resId, options)
        } catch (e: OutOfMemoryError) {
            // Sample sizes are tried as 1, 2, 3, then 4; running out of memory at 4 stops the
            // retries and returns null.
            if (inSampleSize == 4) {
                null
            } else {
                decodeSampled(resId, inSampleSize + 1, context)
            }
        } catch (e: Exception) {
            null
        }

    }

    fun loadBitmap(resId: Int, context: Context) : Bitmap? = decodeSampled(resId, 1, context)

}
