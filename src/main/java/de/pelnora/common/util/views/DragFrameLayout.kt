/*
 * Frame layout that watches single-finger touches on their way to its children and reports drags
 * to a listener without consuming them. A down event records the start point and a velocity
 * tracker. Each move reports the offset from that point and the velocity. Up ends the drag with
 * the final velocity, while cancel or a second finger ends it as cancelled.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.VelocityTracker

import org.jetbrains.anko._FrameLayout

class DragFrameLayout(ctx: Context) : _FrameLayout(ctx) {

    private class DragStart(val x: Float, val y: Float, val velocityTracker: VelocityTracker)

    private var dragStart: DragStart? = null

    var listener: Listener? = null

    interface Listener {
        fun onDrag(dx: Float, dy: Float, velocity: PointF)
        fun onStopDrag(cancelled: Boolean, velocity: PointF?)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.pointerCount == 1) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragStart = DragStart(event.x, event.y, VelocityTracker.obtain())
                    dragStart?.apply { velocityTracker.addMovement(event) }
                }
                MotionEvent.ACTION_MOVE -> {
                    dragStart?.apply {
                        velocityTracker.addMovement(event)
                        // Units of 1 give the velocity in pixels per millisecond.
                        velocityTracker.computeCurrentVelocity(1)
                        listener?.onDrag(
                            event.x - x, event.y - y,
                            PointF(velocityTracker.xVelocity, velocityTracker.yVelocity)
                        )
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (dragStart != null) {
                        stopDrag(false)
                    }
                }
                MotionEvent.ACTION_CANCEL -> stopDrag(true)
            }
        } else {
            // Multi-touch ends any drag as cancelled; repeated calls do nothing once dragStart is
            // null.
            stopDrag(true)
        }
        // Defers to the superclass result, so watching the drag never intercepts events by itself.
        return super.onInterceptTouchEvent(event)
    }

    private fun stopDrag(cancelled: Boolean) {
        dragStart?.let {
            when {
                cancelled -> listener?.onStopDrag(cancelled, null)
                else -> {
                    it.velocityTracker.computeCurrentVelocity(1)
                    listener?.onStopDrag(
                        cancelled, PointF(
                            it.velocityTracker.xVelocity, it.velocityTracker.yVelocity
                        )
                    )
                }
            }
            // The tracker is recycled on every stop, and clearing dragStart makes later moves and
            // ups do nothing until the next down.
            it.velocityTracker.recycle()
        }
        dragStart = null
    }
}
