/*
 * Maps a sensor gateway summary item to its gatewayId, exposed as a function object returning Any?
 * so it can serve as a selector.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem

private object GatewayIdSelector : (CmSensorGatewaySummaryItem) -> Any? {
    override fun invoke(item: CmSensorGatewaySummaryItem): Any? {
        return item.gatewayId
    }
}
