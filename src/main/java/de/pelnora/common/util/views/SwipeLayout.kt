/*
 * Slides a foreground view horizontally over a stationary background view. The gesture detector
 * calls onSwipeStarted, onSwipeMove and onSwipeEnd in that order. The current State object
 * supplies the swipe bounds, maps each distance to translationX and picks the next state.
 * toggleSwipe and unswipe replay that same callback sequence from code. The state is published
 * through LiveData, and movement happens only once both views are set.
 */
package de.pelnora.common.util.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.jetbrains.anko._FrameLayout

/**
 * A simple Layout implementation that supports two sub views. One 'foreground' view can exist
 * that is moved when swiping the view while the 'background' view is stationary and eventually
 * shows contextual action elements.
 *
 * Horizontal swiping reveals the background view (if any) from behind the foreground view. The
 * background view is hidden until a swipe starts.
 */
class SwipeLayout(cxt: Context) : _FrameLayout(cxt), SwipeAndClickGestureDetector.SwipeAndClickListener {

    // The view that is moved
    private var foregroundView : View? = null

    // The stationary background that is revealed by swiping
    private var swipeBackgroundView : View? = null

    /**
     * Starts at NORMAL so the state getter does not hit null; writes go through setValue, which
     * LiveData requires on the main thread.
     */
    private val stateMutableObservable: MutableLiveData<State> = MutableLiveData<State>().apply {
        value = State.NORMAL
    }
    val stateObservable: LiveData<State> = stateMutableObservable
    val state: State
        get() = stateMutableObservable.value
                ?: throw IllegalStateException("Value should not be null.")

    // Detects swipes and clicks on this layout.
    private val swipeAndClickGestureDetector = SwipeAndClickGestureDetector(this, SwipeAndClickGestureDetector.SwipeDirection.LeftRight, this)

    /**
     * The setter swaps the touch listener, so disabling drops click detection as well as swiping;
     * the init block attaches the detector to match the default of true.
     */
    var isSwipeEnabled: Boolean = true
        set(value) {
            setOnTouchListener(if (value) swipeAndClickGestureDetector else null)
            field = value
        }

    init {
        setOnTouchListener(swipeAndClickGestureDetector)
    }

    fun setForegroundView(view: View) {
        this.foregroundView = view
    }

    /**
     * Sets the background view that is manipulated on swipes.
     */
    fun setBackgroundSwipeView(view: View) {
        this.swipeBackgroundView = view.apply {
            visibility = View.INVISIBLE
        }
    }

    fun toggleSwipe() {
        // Starts the swipe as a real gesture would, then animates from the first end position to
        // the second over 250 ms. With a 200 px background in NORMAL, the bounds are -200 and 0,
        // translationX goes from 0 to -200, and onSwipeEnd(-200) yields SWIPED. In SWIPED, the
        // distance runs from 0 to 200 and the translation from -200 to 0, ending in NORMAL.
        val swipeEndPositions = state.getSwipeEndPositions(onSwipeStarted(SwipeAndClickGestureDetector.SwipeDirection.LeftRight))
        (ValueAnimator.ofFloat(*swipeEndPositions)).apply {
            duration = 250
            addUpdateListener { valueAnimator -> this@SwipeLayout.onSwipeMove(valueAnimator.animatedValue as Float) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Ends on the final animated value, so the state decides from the same nonzero
                    // distance a finished drag would report.
                    this@SwipeLayout.onSwipeEnd(swipeEndPositions[1])
                }
            })
            repeatCount = 0
            start()
        }
    }

    fun unswipe() {
        if (state == State.SWIPED) {
            // Jumps straight to the far end position, the background width, which puts
            // translationX at 0; ending there switches to NORMAL and hides the background.
            val swipeEndPositions = state.getSwipeEndPositions(onSwipeStarted(SwipeAndClickGestureDetector.SwipeDirection.LeftRight))
            onSwipeMove(swipeEndPositions[1])
            onSwipeEnd(swipeEndPositions[1])
        }
    }

    override fun onShowPress() {
        foregroundView?.also {
            it.isPressed = true
        }
    }

    override fun onClick() {
        if (this.isClickable) {
            // A click on a swiped item first snaps it back without animation, then still performs
            // the click.
            if (state == State.SWIPED) {
                // A click in swiped state resets the swipe effect.
                foregroundView?.also {
                    it.translationX = 0f
                }
                swipeBackgroundView?.visibility = View.INVISIBLE
                stateMutableObservable.value = State.NORMAL
            }
            foregroundView?.also {
                it.isPressed = false
            }
            performClick()
        }
    }

    override fun onSwipeStarted(swipeDirection: SwipeAndClickGestureDetector.SwipeDirection): SwipeAndClickGestureDetector.SwipeBound {
        foregroundView?.also {
            it.isPressed = false
        }
        // Without a background view, the bounds are ZERO_BOUNDS; starting from NORMAL also makes
        // the background visible.
        return swipeBackgroundView?.let { state.onSwipeStart(it) }
                ?: SwipeAndClickGestureDetector.SwipeBound.ZERO_BOUNDS
    }

    override fun onSwipeMove(swipeDistance: Float) {
        // Nothing moves unless both views are set, because the translation depends on the
        // background width.
        swipeBackgroundView?.also { backgroundView ->
            foregroundView?.also {
                it.translationX = state.swipeDistanceToViewTranslation(backgroundView, swipeDistance)
            }
        }
    }

    override fun onSwipeEnd(endSwipeDistance: Float) {
        swipeBackgroundView?.also {
            // Without a background view, the state stays unchanged.
            stateMutableObservable.value = state.onSwipeEnd(it, endSwipeDistance)
        }
    }

    sealed class State {
        internal abstract fun onSwipeStart(backgroundView: View) : SwipeAndClickGestureDetector.SwipeBound
        internal abstract fun onSwipeEnd(backgroundView: View, endSwipeDistance: Float): State
        internal abstract fun swipeDistanceToViewTranslation(backgroundView: View, swipeDistance: Float): Float
        internal abstract fun getSwipeEndPositions(bounds: SwipeAndClickGestureDetector.SwipeBound): FloatArray

        object NORMAL : State() {

            override fun onSwipeStart(backgroundView: View) : SwipeAndClickGestureDetector.SwipeBound {
                backgroundView.visibility = View.VISIBLE
                return SwipeAndClickGestureDetector.SwipeBound(-1f * backgroundView.width.toFloat(), 0f)
            }

            override fun onSwipeEnd(backgroundView: View, endSwipeDistance: Float): State {
                // Any nonzero end distance counts as swiped; only a swipe that ends exactly at 0
                // hides the background again.
                return if (endSwipeDistance != 0f) {
                    State.SWIPED
                } else {
                    backgroundView.visibility = View.INVISIBLE
                    this
                }
            }

            override fun swipeDistanceToViewTranslation(backgroundView: View, swipeDistance: Float): Float {
                return swipeDistance
            }

            override fun getSwipeEndPositions(bounds: SwipeAndClickGestureDetector.SwipeBound): FloatArray {
                return floatArrayOf(bounds.upperBound, bounds.lowerBound)
            }
        }

        object SWIPED : State() {

            override fun onSwipeStart(backgroundView: View) : SwipeAndClickGestureDetector.SwipeBound {
                return SwipeAndClickGestureDetector.SwipeBound(0f, backgroundView.width.toFloat())
            }

            override fun swipeDistanceToViewTranslation(backgroundView: View, swipeDistance: Float): Float {
                // Offsets by -width, so a distance of 0 keeps the fully swiped position and a
                // distance equal to the width returns the translation to 0.
                return -1f * backgroundView.width.toFloat() + swipeDistance
            }

            override fun onSwipeEnd(backgroundView: View, endSwipeDistance: Float): State {
                return if (endSwipeDistance != 0f) {
                    backgroundView.visibility = View.INVISIBLE
                    return State.NORMAL
                } else {
                    this
                }
            }

            override fun getSwipeEndPositions(bounds: SwipeAndClickGestureDetector.SwipeBound): FloatArray {
                // Runs from 0 up to the background width, the opposite direction from NORMAL,
                // which runs from 0 down to -width.
                return floatArrayOf(bounds.lowerBound, bounds.upperBound)
            }

        }
    }
}
