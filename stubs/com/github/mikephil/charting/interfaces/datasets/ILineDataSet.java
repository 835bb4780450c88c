// Stand-in for MPAndroidChart's ILineDataSet (com.github.mikephil.charting.interfaces.datasets).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * Unlike MPAndroidChart's interface, which extends ILineRadarDataSet, this stub declares only
 * three methods.
 */
public interface ILineDataSet {

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    List<Entry> getEntries();
}
