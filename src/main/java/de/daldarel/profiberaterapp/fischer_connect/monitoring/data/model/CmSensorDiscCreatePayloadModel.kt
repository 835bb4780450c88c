/*
 * Payload for creating a sensor disc: a required id, signals and temperature, with an optional
 * plan location, name, torque and notes; Moshi generates its adapter.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorDiscCreatePayloadModel(
    val discId: String,
    val planLocation: CmcdPlanLocationModel?,
    val name: String?,
    val zeroSignal: Int,
    val loadSignal: Int,
    val temperature: Float,
    val torque: Int?,
    val notes: String?
)
