/*
 * Callable that takes a tapped summary item, keeps only its siteId and forwards that to the
 * handler inside a BuildingSelected UI event.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem

private class BuildingSelectedClick(
    private val onEvent: (SensorDiscAndSensorGatewayScannerResultViewModel.Event) -> Unit
) : (SummaryItem) -> Unit {
    override fun invoke(summaryItem: SummaryItem) {
        onEvent(SensorDiscAndSensorGatewayScannerResultViewModel.Event.Ui.BuildingSelected(summaryItem.siteId))
    }
}
