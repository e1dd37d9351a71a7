/*
 * Glide bitmap transformation that rounds corners by a pixel radius read once from resources; the
 * cache key, equality and hash all depend only on that radius.
 */
package com.drasario.kotlin.helpers

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.drasario.R
import java.security.MessageDigest

/**
 * Rounds the corners of a message photo by the message photo corner radius.
 */
class CornerTransform(context: Context) : BitmapTransformation() {

    private val radius = context.resources.getDimensionPixelSize(R.dimen.message_photo_radius_corner)

    /**
     * outWidth and outHeight are ignored, so the bitmap keeps its incoming size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Appending the radius keeps results for different radii in separate disk cache entries.
        messageDigest.update("com.drasario.kotlin.helpers.CornerTransform$radius".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean = other is CornerTransform && other.radius == radius

    override fun hashCode(): Int = javaClass.name.hashCode() + radius
}
