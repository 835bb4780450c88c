// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components): the chart's caption, only switched on or off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
