/*
 * Wraps the selected area list item in a FloorSelected UI event and forwards it to the event
 * callback, one event per call.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event

private class ComposeLayoutFloorSelected(
    private val onEvent: (Event) -> Unit
) : (AreaListItem) -> Unit {
    override operator fun invoke(item: AreaListItem) = onEvent(Event.Ui.FloorSelected(item))
}
