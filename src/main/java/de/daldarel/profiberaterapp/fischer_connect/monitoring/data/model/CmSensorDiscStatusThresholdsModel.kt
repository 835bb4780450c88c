/*
 * Wraps the list of CmSensorDiscThresholdModel entries that Moshi reads as a required JSON array.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscStatusThresholdsModel(
  val thresholds: List<CmSensorDiscThresholdModel>,
)
