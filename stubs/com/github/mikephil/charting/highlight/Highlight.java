// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): which data set the touched point belongs to.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int dataSetIndex;

    public Highlight(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
