/*
 * Batch of audit entries paired with a Long notNewerThen value.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopAuditLogsModel(
    val notNewerThen: Long,
    val entries: List<CdFirestopAuditLogEntryModel>
)
