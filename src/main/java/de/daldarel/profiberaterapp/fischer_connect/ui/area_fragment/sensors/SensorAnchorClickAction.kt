/*
 * Click handler that passes the anchor's id to onItemClicked; the anchor is fixed when the handler
 * is built.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary

internal class SensorAnchorClickAction(

    private val anchor: CmSensorAnchorSummary?,
    private val onItemClicked: (AnchorId) -> Unit

) : () -> Unit {

    override fun invoke() {
        // With a null anchor, a click does nothing.
        if (anchor != null)
            onItemClicked(anchor.anchorId)
    }
}
