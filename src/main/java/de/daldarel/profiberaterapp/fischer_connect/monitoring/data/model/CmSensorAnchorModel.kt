/*
 * Holds twelve values that are decoded from JSON by the Moshi adapter requested through
 * @JsonClass. lastTemperature, lastForce, taredAt and planLocation are nullable, while units,
 * properties and planLocation are nested model objects.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorAnchorModel(
    val anchorId: String,
    val telemetryId: String,
    val port: Int,
    val name: String,
    val configured: Boolean,
    val lastTemperature: Float?,
    val lastForce: Float?,
    val units: CmUnitsModel,
    val properties: CmSensorAnchorPropertiesModel,
    val taredAt: Long?,
    val planLocation: CmcdPlanLocationModel?,
    val alert: Boolean,
)
