package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Property names double as JSON keys and are what SensorListItemModelJsonAdapter reads. Only
 * batteryLevel and poi may be null or absent.
 */
@JsonClass(generateAdapter = true)
public class SensorListItemModel(
  /**
   * The gateway identifier.
   */
  public val gatewayId: String,
  public val name: String,
  /**
   * Reported gateway status.
   */
  public val status: String,
  public val statusLabel: String,
  public val numConnectors: Int,
  /**
   * Battery level, or `null` when unavailable.
   */
  public val batteryLevel: Int?,
  /**
   * Whether the battery is low.
   */
  public val lowBattery: Boolean,
  /**
   * Position, or `null` when absent.
   */
  public val poi: CmcdPlanLocationModel?,
  /**
   * Provisioning time.
   */
  public val provisionedAt: Long,
  /**
   * Summaries of the anchors connected to this gateway.
   */
  public val anchors: List<SensorAnchorSummaryModel>,
)
