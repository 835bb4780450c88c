/*
 * Turns a bias-reset request for one sensor anchor into a no-argument function the UI can call.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel

internal class ResetBiasAction(
    private val onEvent: (SensorAnchorViewModel.Event) -> Unit,
    private val sensorAnchor: CmSensorAnchor
) : () -> Unit {
    override fun invoke() {
        // The event carries only the anchor's id.
        onEvent(SensorAnchorViewModel.Event.Ui.ResetBias(sensorAnchor.anchorId))
    }
}
