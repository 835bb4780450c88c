/*
 * Labels MPAndroidChart axis ticks: it restores each normalized value, formats it with scale, then
 * appends a space and the unit.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import de.daldarel.profiberaterapp.fischer_connect.common.format

class UnitAxisValueFormatter(
    val unit: String,
    val scale: Int = 1,
    val deNormalize: (Float) -> Float = { it }
) : IAxisValueFormatter {
    // With deNormalize { it * 10 }, the tick value 0.5 is formatted as 5.
    override fun getFormattedValue(value: Float, axis: AxisBase?) = "${deNormalize(value).format(scale) {it}} $unit"
}
