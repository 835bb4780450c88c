package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

/**
 * Compact summary item for a CD assembly protocol.
 */
@JsonClass(generateAdapter = true)
class CdAssemblyProtocolSummaryItemModel(
    val id: String,
    val name: String,
    val tag: String,
    val location: CmcdPlanLocationModel?,
    val closed: Boolean,
    val lastModifiedBy: String,
    val lastModifiedAt: Long
)
