/*
 * Stateless singleton function object that returns a summary item's sensorDiscId, shared as one
 * instance by every caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem

internal object WashersContentScreenSensorDiscId : (CmSensorDiscSummaryItem) -> SensorDiscId {
    override fun invoke(item: CmSensorDiscSummaryItem) = item.sensorDiscId
}
