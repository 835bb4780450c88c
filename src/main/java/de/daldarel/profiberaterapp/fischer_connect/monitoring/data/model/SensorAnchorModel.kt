/*
 * Describes one sensor anchor as exchanged in JSON through Moshi. It joins identifiers, latest
 * temperature and force, units, properties, tare time, plan location and an alert flag. Only
 * lastTemperature, lastForce, taredAt and poi may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class SensorAnchorModel(
    val anchorId: String,
    val telemetryId: String,
    val connector: Short,
    val name: String,
    val configured: Boolean,
    val lastTemperature: Float?,
    val lastForce: Float?,
    val units: Units,
    val properties: SensorAnchorPropertiesModel,
    val taredAt: Long?,
    val poi: CmcdPlanLocationModel?,
    val alert: Boolean,
    val etag: String,
)
