/*
 * Data for JSON with Moshi that names a gateway by id with a heartbeat interval; name, plan
 * location (poi) and geo coordinate may be null but have no defaults.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdGeoCoordinateModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class ProvisionSensorGatewayRequestModel(
        val gatewayId: String,
        val heartbeatInterval: Int,
        val name: String?,
        val poi: CmcdPlanLocationModel?,
        val geoCoordinate: CmcdGeoCoordinateModel?,
)
