// Stand-in for PageIndicatorView: a row of dots, one per page of the ViewPager on the same screen, the selected one filled.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private var selection = 0

    fun setSelection(position: Int) {
        selection = position
        requestLayout()
        invalidate()
    }

    /**
     * The page count of the first ViewPager in this view's window, or enough dots for the
     * selection when there is none.
     */
    private fun count(): Int {
        val pages = findPager(rootView)?.adapter?.count ?: 0
        return maxOf(pages, selection + 1)
    }

    private fun findPager(view: View): ViewPager? {
        if (view is ViewPager) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findPager(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (count() * radius * 4).toInt() + paddingLeft + paddingRight
        val height = (radius * 4).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = count()
        val startX = width / 2f - (count - 1) * radius * 2
        for (i in 0 until count) {
            paint.alpha = if (i == selection) 255 else 100
            canvas.drawCircle(startX + i * radius * 4, height / 2f, radius, paint)
        }
    }
}
