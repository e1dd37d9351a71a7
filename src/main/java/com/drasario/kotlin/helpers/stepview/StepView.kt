/*
 * onDraw splits the width into stepsNumber equal slots and centres a dot in each. The setters only
 * store a value and invalidate, so the change appears on the next draw.
 */
package com.drasario.kotlin.helpers.stepview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of step dots: the steps before the current one are filled, the others are outlined.
 */
class StepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var stepsNumber = 0
    private var currentStep = 0

    /**
     * In pixels, e.g. 18 at density 3.
     */
    private val dotRadius = 6 * resources.displayMetrics.density

    private val donePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        style = Paint.Style.FILL
    }

    private val todoPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setStepsNumber(number: Int) {
        stepsNumber = number
        invalidate()
    }

    /**
     * The animate flag is accepted for the callers; the dots change at once.
     */
    fun moveToStep(step: Int, animate: Boolean) {
        currentStep = step
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Zero or fewer steps draw nothing, which also avoids dividing by zero.
        if (stepsNumber <= 0) {
            return
        }
        // E.g. width 300 with 3 steps gives spacing 100 and centres at 50, 150 and 250.
        val spacing = width.toFloat() / stepsNumber
        val centreY = height / 2f
        for (i in 0 until stepsNumber) {
            val centreX = spacing * i + spacing / 2
            // currentStep 2 fills dots 0 and 1. Step 0 fills none, and any step at or past
            // stepsNumber fills all.
            canvas.drawCircle(centreX, centreY, dotRadius, if (i < currentStep) donePaint else todoPaint)
        }
    }
}
