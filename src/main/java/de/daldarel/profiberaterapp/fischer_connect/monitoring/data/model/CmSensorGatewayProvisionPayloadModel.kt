/*
 * Holds the data for provisioning a gateway: gatewayId and heartbeatInterval must be present,
 * while name, planLocation and geoCoordinate may be null, and @JsonClass(generateAdapter = true)
 * requests a dedicated Moshi adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdGeoCoordinateModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorGatewayProvisionPayloadModel(
    val gatewayId: String,
    val heartbeatInterval: Int,
    val name: String?,
    val planLocation: CmcdPlanLocationModel?,
    val geoCoordinate: CmcdGeoCoordinateModel?
)
