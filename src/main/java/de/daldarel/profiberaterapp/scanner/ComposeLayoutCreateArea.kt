/*
 * Turns the screen's event callback into a handler that takes a payload. Each area payload is
 * wrapped in a CreateArea UI event and forwarded.
 */
package de.daldarel.profiberaterapp.scanner

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event

private class ComposeLayoutCreateArea(
    private val onEvent: (Event) -> Unit
) : (CmcdAreaPayload) -> Unit {
    override operator fun invoke(payload: CmcdAreaPayload) = onEvent(
        Event.Ui.CreateArea(payload)
    )
}
