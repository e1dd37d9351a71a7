// Stand-in for TextDrawable: a filled circle with short white text in its middle.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Paints an oval filling the bounds in the given colour, with white text centred at half the
 * shorter side; the baseline is offset by half of ascent plus descent.
 */
class TextDrawable private constructor(private val text: String, color: Int) : Drawable() {

    class Builder {
        fun buildRound(text: String, color: Int): TextDrawable = TextDrawable(text, color)
    }

    private val shapePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        val area = bounds
        canvas.drawOval(area.left.toFloat(), area.top.toFloat(), area.right.toFloat(), area.bottom.toFloat(), shapePaint)
        textPaint.textSize = minOf(area.width(), area.height()) / 2f
        val baseline = area.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, area.exactCenterX(), baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        shapePaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shapePaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
