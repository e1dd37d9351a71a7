/*
 * The touch path runs from onInterceptTouchEvent, which claims a downward pull only while the
 * content is at its top, to onTouchEvent, which moves the content by half the finger's travel and,
 * on release, either starts a refresh or snaps back. Every move goes through moveTarget, which
 * shifts the content and the refresh view together and records the shift in targetOffset, which
 * onLayout re-applies. Setting isRefreshing holds the content at full pull and starts or stops the
 * refresh view.
 */
package com.drasario.kotlin.helpers.pulltorefresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import com.drasario.kotlin.flow.users.UsersModels

/**
 * Hosts one content view over a RefreshView, which shows only in the space a pull opens above the
 * content. Pulling the content down by totalDragDistance starts a refresh. With the custom action
 * enabled, the refresh view's countdown starts instead of the listener, and the refresh action runs
 * when it ends.
 */
class PullToRefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * 120 dp in pixels (240 at density 2). It is both the refresh view's height and the pull
     * needed to start a refresh.
     */
    val totalDragDistance: Int = (120 * resources.displayMetrics.density).toInt()

    private val refreshView = RefreshView(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private var listener: OnRefreshListener? = null
    private var customActionEnabled = false
    private var pullLocked = false

    /**
     * How far the content currently sits below its resting place. onLayout adds it, so a relayout
     * keeps a pulled position.
     */
    private var targetOffset = 0
    private var initialMotionY = 0f
    private var isBeingDragged = false

    var type: UsersModels.LoadType
        get() = refreshView.type
        set(value) {
            refreshView.type = value
        }

    var isRefreshing: Boolean = false
        set(value) {
            // An equal value returns early, so start and stop are not repeated. Setting true from
            // outside does not reach the listener; only startRefresh does.
            if (field == value) {
                return
            }
            field = value
            if (value) {
                moveTarget(totalDragDistance)
                refreshView.start()
            } else {
                refreshView.stop()
                moveTarget(0)
            }
        }

    init {
        refreshView.pullToRefreshView = this
        refreshView.visibility = INVISIBLE
        addView(refreshView)
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    fun setRefreshAction(action: () -> Unit) {
        refreshView.actionAfterTimerEnd = action
    }

    fun setCustomActionEnabled(enabled: Boolean) {
        customActionEnabled = enabled
        refreshView.shouldStartTimer = enabled
    }

    fun setPullLocked(locked: Boolean) {
        pullLocked = locked
    }

    /**
     * The first child that is not the refresh view. With no such child, measuring, layout and
     * moveTarget skip the content.
     */
    private val target: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== refreshView }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        target?.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        refreshView.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(totalDragDistance, MeasureSpec.EXACTLY)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = measuredWidth - paddingRight
        val height = measuredHeight - paddingBottom
        // The refresh view's bottom is the content's top. At offset 0 it lies wholly above the
        // padding; at full pull it fills the opened gap, e.g. distance 240 and offset 240 put it
        // at 0..240 with the content from 240.
        refreshView.layout(paddingLeft, paddingTop + targetOffset - totalDragDistance, width, paddingTop + targetOffset)
        target?.layout(paddingLeft, paddingTop + targetOffset, width, height + targetOffset)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // The `!= false` check also declines when there is no target, because a null compares
        // unequal to false.
        if (!isEnabled || isRefreshing || target?.canScrollVertically(-1) != false) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialMotionY = event.y
                isBeingDragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Only downward travel past the slop counts; an upward move leaves the content to
                // scroll.
                if (event.y - initialMotionY > touchSlop) {
                    isBeingDragged = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isBeingDragged = false
        }
        // True takes the rest of the gesture away from the content and sends it to onTouchEvent.
        return isBeingDragged
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isBeingDragged) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Half the finger's travel, up to the full drag distance.
                val offset = ((event.y - initialMotionY) / 2).toInt().coerceIn(0, totalDragDistance)
                // E.g. 300 px of travel gives 150. With a distance of 240, a refresh needs 480 px
                // of travel.
                moveTarget(offset)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isBeingDragged = false
                // A release short of the full distance only snaps back, with no refresh.
                if (targetOffset >= totalDragDistance) {
                    startRefresh()
                } else {
                    moveTarget(0)
                }
            }
        }
        return true
    }

    private fun startRefresh() {
        isRefreshing = true
        // A locked pull runs the refresh action in place of the listener.
        if (pullLocked) {
            refreshView.actionAfterTimerEnd?.invoke()
        } else if (!customActionEnabled) {
            listener?.onRefresh()
        }
    }

    private fun moveTarget(offset: Int) {
        val target = target ?: return
        // offsetTopAndBottom takes a delta, so both views move by the change from the stored
        // offset, e.g. from 100 to 150 by 50. targetOffset must be updated afterwards.
        target.offsetTopAndBottom(offset - targetOffset)
        refreshView.offsetTopAndBottom(offset - targetOffset)
        refreshView.visibility = if (offset > 0) VISIBLE else INVISIBLE
        targetOffset = offset
        invalidate()
    }
}
