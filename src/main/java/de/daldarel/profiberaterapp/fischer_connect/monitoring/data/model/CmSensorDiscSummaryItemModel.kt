/*
 * Holds one sensor disc's summary and is read from JSON through a Moshi-generated adapter.
 * Non-null properties such as discId, hasPicture and lastModifiedAt must be present and non-null.
 * The nullable ones, including lastMeasuredBy and lastMeasuredAt, may be absent or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
class CmSensorDiscSummaryItemModel(
  val discId: String,
  val name: String,
  val status: String?,
  val statusLabel: String?,
  val statusHint: String?,
  val lastMeasurementPercent: BigDecimal?,
  val hasPicture: Boolean,
  val planLocation: CmcdPlanLocationModel?,
  val lastModifiedBy: String,
  val lastModifiedAt: Long,
  val lastMeasuredBy: String?,
  val lastMeasuredAt: Long?,
)
