/*
 * Carries one optional notes string, which Moshi maps through the matching adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CmSensorDiscUpdateMeasurementPayloadModel(
  val notes: String?
)
