/*
 * Darkens everything outside a centred oval, leaving the oval as a clear window. The oval is inset
 * from the canvas clip bounds by a fifth of the view's size. Each draw rebuilds the path and
 * publishes the oval's edges through the public bounds properties.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Draws an oval mask.
 */
class VideoVerificationLivenessOvalFaceView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var laidOut = false
    private var marginX = 0f
    private var marginY = 0f
    /**
     * These are null until the first draw. After that they hold the oval's edges in canvas
     * coordinates.
     */
    var boundsLeft: Float? = null
        get() = field

    var boundsTop: Float? = null
        get() = field

    var boundsRight: Float? = null
        get() = field

    var boundsBottom: Float? = null
        get() = field

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        color = Color.TRANSPARENT
    }
    private var maskPath = Path()

    private fun updateMargins() {
        // For example, a 1000 by 1500 view gives margins of 200 and 300, so the oval spans x 200
        // to 800 and y 300 to 1200.
        marginX = width / 5f
        marginY = height / 5f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        maskPath.reset()

        val clipBounds = canvas?.clipBounds
        boundsLeft = if (clipBounds != null) clipBounds.left + marginX else 0f
        boundsTop = if (clipBounds != null) clipBounds.top + marginY else 0f
        boundsRight = if (clipBounds != null) clipBounds.right - marginX else 0f
        boundsBottom = if (clipBounds != null) clipBounds.bottom - marginY else 0f

        maskPath.addOval(boundsLeft!!, boundsTop!!, boundsRight!!, boundsBottom!!, Path.Direction.CW)
        // Inverse even-odd makes the path cover the area outside the oval. The clip below
        // therefore keeps only that area, and the fill never reaches the oval.
        maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD

        canvas?.drawCircle(width / 2f, height / 2f, 150f, paint)
        canvas?.drawPath(maskPath, paint)
        canvas?.clipPath(maskPath)
        canvas?.drawColor(Color.parseColor("#A6000000"))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Margins are set only on the first layout pass. Later size changes keep the first values.
        if (!laidOut) {
            laidOut = true
            updateMargins()
        }
    }
}
