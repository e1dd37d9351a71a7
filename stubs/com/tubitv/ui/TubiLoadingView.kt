// Stand-in for TubiLoadingView: a spinning arc that shows while loading.
package com.tubitv.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator

class TubiLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, resources.displayMetrics)
        color = accentColor(context)
    }
    private val arcBounds = RectF()
    private var angle = 0f

    private val spinner = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * Shows the view and spins the arc.
     */
    fun start() {
        visibility = VISIBLE
        if (!spinner.isStarted) spinner.start()
    }

    /**
     * Stops the arc and hides the view, keeping its place in the layout.
     */
    fun stop() {
        spinner.cancel()
        visibility = INVISIBLE
    }

    override fun onDetachedFromWindow() {
        spinner.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth
        val size = minOf(width, height) - 2 * inset
        if (size <= 0) return
        arcBounds.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawArc(arcBounds, angle, 270f, false, paint)
    }

    private companion object {
        fun accentColor(context: Context): Int {
            val value = TypedValue()
            return if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT) value.data
            else Color.GRAY
        }
    }
}
