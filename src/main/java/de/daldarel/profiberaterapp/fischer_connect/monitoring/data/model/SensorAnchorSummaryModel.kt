/*
 * Holds one sensor anchor's summary for Moshi's annotation-built adapter. Only force and poi may
 * be null; every other property must be present and non-null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
public class SensorAnchorSummaryModel(
  public val anchorId: String,
  public val name: String,
  public val connector: Short,
  public val configured: Boolean,
  public val force: Float?,
  public val poi: CmcdPlanLocationModel?,
  public val alert: Boolean,
)
