package de.daldarel.profiberaterapp.util.views

import android.content.Context
import android.view.MotionEvent

import org.jetbrains.anko.support.v4._NestedScrollView

/**
 * This [NestedScrollView] can be disabled from handling any scroll-events
 */
class NestedScrollableView(context: Context) : _NestedScrollView(context) {
    /**
     * Defines, if we want to grant scrolling for this view
     */
    var isScrollingEnabled = true

    /**
     * See whether we want this view to handle presses and drags
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false while disabled keeps every touch with the children, so taps still reach
        // them and no drag starts.
        return if (isScrollingEnabled) super.onInterceptTouchEvent(ev) else false
    }

    /**
     * Only handles touch events while scrolling is enabled
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // When disabled, touches that reach this view directly are not consumed either.
        return if (isScrollingEnabled) super.onTouchEvent(ev) else false
    }
}
