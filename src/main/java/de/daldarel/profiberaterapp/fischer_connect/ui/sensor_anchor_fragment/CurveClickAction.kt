/*
 * Wraps one sensor anchor and a curve-click handler as a no-argument action, so each call passes
 * that same anchor on.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor

private class CurveClickAction(
    private val onCurveClicked: (CmSensorAnchor) -> Unit,
    private val sensorAnchor: CmSensorAnchor,
) : () -> Unit {
    override fun invoke() {
        onCurveClicked(sensorAnchor)
    }
}
