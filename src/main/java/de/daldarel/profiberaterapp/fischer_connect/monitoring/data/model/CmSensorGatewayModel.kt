/*
 * Carries one sensor gateway's status, optional readings, timestamps, plan location and nested
 * property, anchor and unit data, decoded from JSON by Moshi.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Moshi generates this class's adapter at build time, and decoding fails when any non-null field,
 * such as provisionedAt or properties, is missing or null in the JSON.
 */
@JsonClass(generateAdapter = true)
class CmSensorGatewayModel(
    val gatewayId: String,
    val name: String,
    val status: String,
    val statusLabel: String,
    val errorMessage: String?,
    val signalStrength: Int?,
    val batteryLevel: Int?,
    val lowBattery: Boolean,
    val temperature: Float?,
    val provisionedAt: Long,
    val heartbeatAt: Long?,
    val desiredAt: Long,
    val reportedAt: Long?,
    val location: CmcdPlanLocationModel?,
    val numPorts: Int,
    val properties: CmSensorGatewayPropertiesModel,
    val anchors: List<CmSensorAnchorSummaryModel>,
    val units: CmUnitsModel,
    val siteRole: String,
    val lastModifiedBy: String,
    val lastModifiedAt: Long,
)
