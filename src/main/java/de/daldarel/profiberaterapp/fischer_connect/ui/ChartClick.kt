/*
 * Turns a chart click into a callback: each invocation sends the chart-clicked UI event to the
 * supplied event handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel

internal class ChartClick(private val onEvent: (SensorDiscViewModel.Event) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(SensorDiscViewModel.Event.Ui.ChartClicked)
    }
}
