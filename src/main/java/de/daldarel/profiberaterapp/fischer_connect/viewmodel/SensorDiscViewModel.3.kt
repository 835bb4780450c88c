package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.nfc.SensorDiscId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.To
import de.daldarel.profiberaterapp.fischer_connect.data.domain.washer.WasherRefValue
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.pelnora.common.util.Equatable

class SensorDiscViewModel {

    /**
     * Sealed, so a `when` over Request must handle all five cases, and adding a case breaks
     * existing exhaustive `when` expressions. As data classes, requests with equal fields compare
     * equal.
     */
    sealed interface Request : Equatable {
        /**
         * Only planId and to may be null here; every other field is required.
         */
        data class LoadSensorDisc(
            val siteId: SiteId,
            val areaId: AreaId,
            val planId: PlanId?,
            val sensorDiscId: SensorDiscId,
            val to: To?
        ) : Request

        data class SaveCurrentScannedValue(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val washerRefValue: WasherRefValue,
        ) : Request

        /**
         * Keyed by the disc alone, without site or area.
         */
        data class OpenMediaGallery(
            val sensorDiscId: SensorDiscId
        ) : Request

        data class DeletePicture(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
        ) : Request

        /**
         * Same keys as DeletePicture, plus the chosen list item.
         */
        data class DeleteMeasurement(
            val siteId: SiteId,
            val areaId: AreaId,
            val sensorDiscId: SensorDiscId,
            val item: CmSensorDiscMeasurementListItem
        ) : Request
    }
}
