package de.pelnora.common.util.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * The gesture detector watches a view and triggers the provided callbacks on gesture events.
 * Supported gestures are swipes and clicks.
 * @param view The view whose touch events are observed
 * @param allowedSwipeDirection The direction in which a swipe is accepted
 * @param swipeAndClickListener The implementation of the callbacks
 */
class SwipeAndClickGestureDetector(
    private val view: View,
    private val allowedSwipeDirection: SwipeDirection,
    private val swipeAndClickListener: SwipeAndClickListener
) : GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * onSwipeStarted returns the bounds that clamp every later distance. onSwipeMove can fire many
     * times, also from the snap animation. onSwipeEnd always receives the lower or the upper
     * bound.
     */
    interface SwipeAndClickListener {
        fun onShowPress()
        fun onClick()
        fun onSwipeStarted(swipeDirection: SwipeDirection): SwipeBound
        fun onSwipeMove(swipeDistance: Float)
        fun onSwipeEnd(endSwipeDistance: Float)
    }

    /**
     * Bounds are distances from the down coordinate and need lowerBound <= upperBound for clamping
     * to work. For example, (0, 300) has the average 150.
     */
    data class SwipeBound(val lowerBound: Float, val upperBound: Float) {
        fun average(): Float {
            return (lowerBound + upperBound) / 2
        }

        companion object {
            val ZERO_BOUNDS = SwipeBound(0F, 0F)
        }
    }

    sealed class SwipeDirection {
        object TopBottom : SwipeDirection() {
            /**
             * When both deltas are equal, neither direction accepts the swipe.
             */
            override fun validate(distanceX: Float, distanceY: Float): Boolean {
                return abs(distanceX) < abs(distanceY)
            }

            override fun getCoordinate(motionEvent: MotionEvent): Float {
                return motionEvent.y
            }
        }

        object LeftRight : SwipeDirection() {
            override fun validate(distanceX: Float, distanceY: Float): Boolean {
                return abs(distanceX) > abs(distanceY)
            }

            override fun getCoordinate(motionEvent: MotionEvent): Float {
                return motionEvent.x
            }
        }

        abstract fun validate(distanceX: Float, distanceY: Float): Boolean
        abstract fun getCoordinate(motionEvent: MotionEvent): Float

    }

    /**
     * Only meaningful while SWIPING.
     */
    private var downCoordinate: Float = 0F
    private var swipeBound: SwipeBound = SwipeBound.ZERO_BOUNDS

    private enum class State {
        IDLE,
        DOWN,
        SWIPING
    }

    private var state = State.IDLE

    private var snapAnimator: ValueAnimator? = null

    private val gestureDetector = GestureDetectorCompat(view.context, this).apply {
        // A long press would stop later onScroll calls, so a finger held still before moving could
        // never start a swipe.
        setIsLongpressEnabled(false)
    }

    override fun onShowPress(e: MotionEvent) {
        swipeAndClickListener.onShowPress()
    }


    /**
     * A click is an onSingleTapUp() (a "down" and "up" at one position), which is signalled
     * as the "click" event to the swipeAndClickListener.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        swipeAndClickListener.onClick()
        return true
    }


    /**
     * onDown() is the first event in a series (down, move, up) of motion events.
     */
    override fun onDown(e: MotionEvent): Boolean {
        if (snapAnimator?.isStarted == true) {
            snapAnimator?.end()
        }
        state = State.DOWN
        return true

    }

    /**
     * If the user moves a finger around on the screen the callback is called. On the first onScroll()
     * we check if the movement mostly drifts in the allowed swipe direction (meaning the intention is to swipe).
     */
    override fun onScroll(
        downEvent: MotionEvent,
        currentEvent: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        when (state) {
            // Only the first scroll delta after a down decides. After a rejection the rest of the
            // gesture is ignored until the next down.
            State.DOWN -> startSwiping(downEvent, distanceX, distanceY)
            State.SWIPING -> swipe(currentEvent)
            State.IDLE -> {
                // ignore event
            }
        }

        // event was handled
        return true
    }

    private fun startSwiping(downEvent: MotionEvent, distanceX: Float, distanceY: Float) {
        if (allowedSwipeDirection.validate(distanceX, distanceY)) {
            // user wants to swipe in the allowed direction
            // we are in swipe mode
            downCoordinate = allowedSwipeDirection.getCoordinate(downEvent)
            swipeBound = swipeAndClickListener.onSwipeStarted(allowedSwipeDirection)
            state = State.SWIPING
        } else {
            downCoordinate = 0F
            state = State.IDLE
        }
    }

    private fun swipe(currentEvent: MotionEvent) {
        swipeAndClickListener.onSwipeMove(calculateSwipedDistance(currentEvent))
    }

    private fun calculateSwipedDistance(currentEvent: MotionEvent): Float {
        // The distance is taken from the current position, not from the summed deltas.
        return inBound(allowedSwipeDirection.getCoordinate(currentEvent) - downCoordinate)
    }

    private fun inBound(value: Float): Float {
        // Clamps to the bounds. With (-200, 0), a raw 50 becomes 0 and a raw -250 becomes -200.
        return max(swipeBound.lowerBound, min(swipeBound.upperBound, value))
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        // on touch events we check for up events (which should be the end of any gesture)
        when (event.action and MotionEvent.ACTION_MASK) {
            // GestureDetector has no callback for lifting the finger after a scroll, so the end is
            // detected here. It runs first so the state is updated before the parent is told
            // whether it may intercept.
            MotionEvent.ACTION_UP -> {
                checkEndSwipe(event)
            }
        }

        // we disallow intercepts by the parent to allow the swipe to happen
        view.parent.requestDisallowInterceptTouchEvent(state != State.IDLE)

        return gestureDetector.onTouchEvent(event)
    }

    private fun checkEndSwipe(currentEvent: MotionEvent) {

        if (state == State.SWIPING) {
            val swipedDistance = calculateSwipedDistance(currentEvent)

            // Snaps to the nearer bound. With (0, 300), 140 goes to 0 and 150 goes to 300, so a
            // tie goes to the upper bound.
            val endTranslation = if (swipedDistance < swipeBound.average()) {
                swipeBound.lowerBound
            } else {
                swipeBound.upperBound
            }

            // Within 30 of the target the value jumps there without animating. The same units as
            // the event coordinates apply.
            if (near(swipedDistance, endTranslation)) {
                swipeAndClickListener.onSwipeMove(endTranslation) // jump to end translation to compensate imprecision
                swipeAndClickListener.onSwipeEnd(endTranslation)
                state = State.IDLE
            } else {
                val animation = ValueAnimator.ofFloat(swipedDistance, endTranslation)
                animation.duration = 250
                animation.addUpdateListener { animation ->
                    swipeAndClickListener.onSwipeMove(animation.animatedValue as Float)
                }
                animation.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                        // nothing to do
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        swipeAndClickListener.onSwipeEnd(endTranslation)
                        // State stays SWIPING for the 250 ms animation. It returns to IDLE only
                        // after the last animated move and onSwipeEnd.
                        state = State.IDLE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        // nothing to do
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // nothing to do
                    }

                })
                animation.repeatCount = 0
                snapAnimator = animation
                animation.start()
            }

            // The animation already holds its start and end values, so resetting here does not
            // affect it.
            downCoordinate = 0F
        }
    }

    private fun near(value: Float, other: Float): Boolean {
        return abs(value - other) < 30
    }
}
