/*
 * Turns taps on RecyclerView items into click callbacks and long presses into long-press callbacks
 * through one GestureDetector. onInterceptTouchEvent feeds every event to the detector; when it
 * reports a tap, the item under the finger is found and, if a childIds view on it lies within
 * touchSlop of the touch, the subclass's onItemChildClick runs, otherwise the listener's
 * onItemClick.
 */
package com.drasario.kotlin.helpers

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewItemTouchListener<T : BaseRecyclerViewItemTouchListener.ItemClickListener>(val recycleView: RecyclerView,
                                                                                                          private val childIds: IntArray?,
                                                                                                          protected val mClickListener: T) : RecyclerView.OnItemTouchListener {

    /**
     * Built lazily on first touch from the RecyclerView's context; onSingleTapUp returning true is
     * what makes the detector report a finished tap to onInterceptTouchEvent.
     */
    private val gestureDetector: GestureDetector by lazy{
        GestureDetector(recycleView.context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(event: MotionEvent) {
                val child = recycleView.findChildViewUnder(event.x, event.y)
                if (child != null) {
                    mClickListener.onItemLongPress(
                        child,
                        recycleView.getChildAdapterPosition(child)
                    )
                }
            }

            // Also forwards the up event to the item view under it.
            override fun onSingleTapUp(event: MotionEvent): Boolean {
                val child = recycleView.findChildViewUnder(event.x, event.y)
                if (child != null) {
                    child.dispatchTouchEvent(event);
                }
                return true
            }
        })
    }

    protected abstract val touchSlop: Int

    protected abstract fun onItemChildClick(view: View, position: Int)

    /**
     * Returns the first registered child whose on-screen rectangle, widened by touchSlop on each
     * side, holds the raw point; with left 100, right 200 and touchSlop 10, rawX from 90 to 210
     * passes. A ViewGroup without a match gives null; any other view is returned as is.
     */
    private fun findChildViewInTouchArea(itemView: View?, rawX: Float, rawY: Float, touchSlop: Int): View? {
        if (itemView!= null && itemView is ViewGroup) {
            if (childIds != null && childIds.isNotEmpty()) {
                for (id in childIds) {
                    val childView: View? = itemView.findViewById(id)
                    if (childView != null) {
                        val childRect = Rect()
                        childView.getGlobalVisibleRect(childRect)
                        if(rawX >= childRect.left - touchSlop && rawX <= childRect.right + touchSlop && rawY >= childRect.top - touchSlop && rawY <= childRect.bottom + touchSlop) {
                            return childView
                        }
                    }
                }
            }
            // no registered child view lies within the touch area
            return null
        }
        return itemView
    }

    /**
     * Consumes the event only when a tap lands on an item that has an adapter position.
     */
    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        if (gestureDetector.onTouchEvent(event)) {
            val childView = recyclerView.findChildViewUnder(event.x, event.y)
            if (childView != null) {
                val position = recyclerView.getChildAdapterPosition(childView)
                val childItemView = findChildViewInTouchArea(childView, event.rawX, event.rawY, touchSlop)
                if (position != RecyclerView.NO_POSITION) {
                    if (childItemView != null) {
                        onItemChildClick(childItemView, position)
                    } else {
                        mClickListener.onItemClick(childView, position)
                    }

                    return true
                }
            }
        }

        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    interface ItemClickListener {
        fun onItemLongPress(view: View, position: Int)
        fun onItemClick(view: View, position: Int)
    }
}
