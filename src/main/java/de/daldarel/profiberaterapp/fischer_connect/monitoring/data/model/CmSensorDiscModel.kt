package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import java.math.BigDecimal

/** JSON shape for a CMCD sensor disc. */
@JsonClass(generateAdapter = true)
class CmSensorDiscModel(
    val discId: String,
    val name: String,
    val status: String?,
    val statusLabel: String?,
    val statusHint: String?,
    val torque: Int?,
    val lastMeasurementPercent: BigDecimal?,
    val lastTemperature: BigDecimal?,
    val lastMeasurementAt: Long?,
    val hasPicture: Boolean,
    val planLocation: CmcdPlanLocationModel?,
    val measurements: List<CmSensorDiscMeasurementListItemModel>,
    val units: CmSensorDiscUnitsModel,
    val siteRole: String,
    val lastModifiedBy: String,
    val lastModifiedAt: Long,
)
