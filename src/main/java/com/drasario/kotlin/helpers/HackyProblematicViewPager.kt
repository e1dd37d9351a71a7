/*
 * Extends ViewPager so paging can be turned off with locked, and so an IllegalArgumentException
 * thrown by ViewPager's own interception is swallowed and treated as not intercepting, leaving the
 * event to child views.
 */
package com.drasario.kotlin.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HackyProblematicViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    var locked = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        if (locked) return false
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            return false
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // locked blocks this method and interception in onInterceptTouchEvent.
        return if (!locked) {
            super.onTouchEvent(event)
        } else false
    }
}
