/*
 * Lets the user drag child views around this RelativeLayout with a finger and reports each step to
 * a listener. Touches reach the GestureDetector through onTouch. onDown picks the child under the
 * finger and keeps it in draggedView, onScroll moves that child by rewriting its margins, and
 * ACTION_UP in onTouch sends onDrop and clears draggedView. touchPoint holds where inside the
 * child the finger landed, so the child keeps that offset while it follows the finger.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

open class DraggableLayout(context: Context) : _RelativeLayout(context), View.OnTouchListener, GestureDetector.OnGestureListener {

    interface ChildInteractionListener {
        fun onDragStarted(target: View, source: MotionEvent, startPosition: Point)
        fun onDrop(target: View, source: MotionEvent)
        fun onDragUpdate(target: View, source: MotionEvent, position: Point)
    }

    private val gestureDetector = GestureDetector(context, this)

    var childInteractionListener: ChildInteractionListener? = null

    private var touchPoint = PointF()

    private var draggedView: View? = null

    init {
        // With long press enabled, the detector stops reporting scrolls once a long press fires,
        // which would freeze a slow drag.
        gestureDetector.setIsLongpressEnabled(false)
        setOnTouchListener(this)

        // Lets a dragged child draw outside this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val res = gestureDetector.onTouchEvent(event)
        // The up event is checked after the detector has seen it; a drop returns true even when
        // the detector did not consume the event.
        if (event.action == MotionEvent.ACTION_UP) {
            val currentDrop = draggedView
            if (currentDrop != null) {
                childInteractionListener?.onDrop(currentDrop, event)
                draggedView = null
                return true
            }
        }
        return res
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        val viewFor = getViewFor(e)
        if (viewFor != null) {
            draggedView = viewFor
            childInteractionListener?.onDragStarted(viewFor, e, getPositionByMotion(e))
            // Returning true on down keeps the rest of the gesture coming to onTouch; a down
            // outside every child returns false, and the layout gets no further events for that
            // gesture.
            return true
        }
        return false
    }

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val currentDrag = draggedView
        if (currentDrag != null) {
            val position = getPositionByMotion(e2)
            childInteractionListener?.onDragUpdate(currentDrag,e2, position)
            setChildPosition(currentDrag, position)
            return true
        }
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    /**
     * Turns the finger position, in this layout's coordinates, into the child's new top-left
     * corner. Example: a grab at 30,20 inside the child with the finger at 200,150 gives 170,130.
     */
    fun getPositionByMotion(event: MotionEvent): Point {
        val newX = (event.x - touchPoint.x).toInt()
        val newY = (event.y - touchPoint.y).toInt()
        return Point(newX, newY)
    }

    fun getChildPosition(view: View): Point {
        val params = view.layoutParams as RelativeLayout.LayoutParams
        return Point(params.leftMargin, params.topMargin)
    }

    fun setChildPosition(view: View, position: Point) {
        // The new parameters are copied from the current ones, so the child's width and height
        // specs carry over.
        val aParams = ViewGroup.MarginLayoutParams(view.layoutParams)

        aParams.setMargins(position.x, position.y, -view.width, -view.height)

        view.layoutParams = RelativeLayout.LayoutParams(aParams)

    }

    protected fun getViewFor(event: MotionEvent): View? {
        val x = Math.round(event.rawX)
        val y = Math.round(event.rawY)

        val location = IntArray(2)

        // Walks from the last child down, so the child drawn on top wins where children overlap.
        // Touch and child are compared in screen coordinates, the size counts the child's scale,
        // and a touch exactly on an edge misses.
        for (i in childCount - 1 downTo 0) {
            val v = getChildAt(i)
            v.getLocationOnScreen(location)
            if (x > location[0] && y > location[1]
                    && x < location[0] + v.width * v.scaleX
                    && y < location[1] + v.height * v.scaleY) {
                // Stores the grab offset inside the child, which getPositionByMotion subtracts
                // later.
                touchPoint = PointF((x - location[0]).toFloat(), (y - location[1]).toFloat())
                return v
            }
        }
        return null
    }

    fun cancelDrag() {
        // Later scrolls and the final up event then neither move the view nor send onDrop for it.
        draggedView = null
    }

}
