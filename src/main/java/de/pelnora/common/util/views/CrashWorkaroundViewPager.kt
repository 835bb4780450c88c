package de.pelnora.common.util.views

import android.content.Context
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that drops the IllegalArgumentException ("pointerIndex out of range") that
 * multi-touch gestures can throw from its touch handling, instead of crashing.
 */
open class CrashWorkaroundViewPager(context: Context) : ViewPager(context) {

    override fun onTouchEvent(ev: MotionEvent): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        false
    }
}
