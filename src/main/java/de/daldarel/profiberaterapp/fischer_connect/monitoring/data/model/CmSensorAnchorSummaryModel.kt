/*
 * Holds one anchor's summary as read from JSON. The id, name, port and both flags are required;
 * force and plan location may be null.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CmSensorAnchorSummaryModel(
    val anchorId: String,
    val name: String,
    val port: Int,
    val configured: Boolean,
    val force: Float?,
    val location: CmcdPlanLocationModel?,
    val alert: Boolean,
)
