/*
 * One audit record: string uid, action and by, plus a Long at.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CdFirestopAuditLogEntryModel(
    val uid: String,
    val action: String,
    val at: Long,
    val by: String
)
