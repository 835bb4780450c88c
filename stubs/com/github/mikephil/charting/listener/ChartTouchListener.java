// Stand-in for MPAndroidChart's ChartTouchListener (com.github.mikephil.charting.listener): only its gesture kinds.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture { NONE, SINGLE_TAP }
}
