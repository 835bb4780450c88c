/*
 * Carries an optional plan location, name and integer torque; any of them may be null, and Moshi
 * maps the class through its adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorDiscUpdatePayloadModel(
  val planLocation: CmcdPlanLocationModel?,
  val name: String?,
  val torque: Int?
)
