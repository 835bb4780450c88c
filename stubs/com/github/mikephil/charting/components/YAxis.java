// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components): the left or right value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency axisDependency;
    private float labelXOffset;

    public YAxis(AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /** In px, added to the labels' x position. */
    public float getLabelXOffset() {
        return labelXOffset;
    }

    public void setLabelXOffset(float xOffset) {
        this.labelXOffset = xOffset;
    }
}
