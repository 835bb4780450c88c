/*
 * Listens to gestures on a line chart and refreshes the chart's circle drawing after every zoom or
 * pan; every other gesture callback is left empty.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * Because this is a data class, two listeners that hold the same chart compare equal and share a
 * hash code.
 */
data class CircleGestureListener(val chart: LineChart) : OnChartGestureListener {
        override fun onChartGestureStart(
            me: MotionEvent?,
            lastPerformedGesture: ChartTouchListener.ChartGesture?
        ) {
        }

        override fun onChartGestureEnd(
            me: MotionEvent?,
            lastPerformedGesture: ChartTouchListener.ChartGesture?
        ) {
        }

        override fun onChartLongPressed(me: MotionEvent?) {}

        override fun onChartDoubleTapped(me: MotionEvent?) {}

        override fun onChartSingleTapped(me: MotionEvent?) {}

        override fun onChartFling(
            me1: MotionEvent?,
            me2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ) {
        }

        /**
         * Runs for each scale event the chart reports; the scale factors themselves are not used.
         */
        override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
            chart.updateDrawCircles()
        }

        /**
         * Pans get the same circle refresh as zooms; the offsets dX and dY are ignored.
         */
        override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
            chart.updateDrawCircles()
        }
    }
