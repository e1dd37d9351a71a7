// Stand-in for RipplePulseLayout: a RelativeLayout that draws rings pulsing out from its centre behind its children.
package com.gauravbhola.ripplepulsebackground

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.RelativeLayout

/**
 * Each frame draws one circle that grows to half the shorter side over 1.5 s, fading as it grows.
 * The colour is the theme accent at alpha 128, or grey.
 */
class RipplePulseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = rippleColor(context) }
    private var progress = 0f

    private val pulse = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    fun startRippleAnimation() {
        if (!pulse.isStarted) pulse.start()
    }

    override fun onDetachedFromWindow() {
        pulse.cancel()
        super.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (pulse.isStarted) {
            val baseAlpha = paint.alpha
            paint.alpha = (baseAlpha * (1f - progress)).toInt()
            canvas.drawCircle(width / 2f, height / 2f, progress * minOf(width, height) / 2f, paint)
            paint.alpha = baseAlpha
        }
        super.dispatchDraw(canvas)
    }

    private companion object {
        fun rippleColor(context: Context): Int {
            val value = TypedValue()
            val accent = if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT) value.data
            else Color.GRAY
            return Color.argb(128, Color.red(accent), Color.green(accent), Color.blue(accent))
        }
    }
}
