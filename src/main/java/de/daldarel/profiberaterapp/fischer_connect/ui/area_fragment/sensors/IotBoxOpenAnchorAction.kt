/*
 * Click handler for a connector cell that sends an OpenSensorAnchor event carrying the gateway
 * summary and that cell's anchor to onEvent.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

internal class IotBoxOpenAnchorAction(

    private val anchor: CmSensorAnchorSummary?,
    private val onEvent: (AreaViewModel.Event) -> Unit,
    private val sensorGatewaySummary: CmSensorGatewaySummaryItem

) : () -> Unit {

    override fun invoke() {
        // Cells without an anchor still get this handler, but tapping them sends no event.
        if (anchor != null) {
            onEvent(AreaViewModel.Event.Ui.OpenSensorAnchor(sensorGatewaySummary, anchor))
        }
    }
}
