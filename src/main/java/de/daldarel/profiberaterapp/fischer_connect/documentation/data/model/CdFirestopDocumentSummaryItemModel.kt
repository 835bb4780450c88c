/*
 * One summary entry from the items array. Only location and pictureId are nullable, so Moshi
 * decoding rejects any other field that is missing or null.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel

@JsonClass(generateAdapter = true)
class CdFirestopDocumentSummaryItemModel(
    val id: String,
    val number: Int,
    val name: String,
    val status: String,
    val statusLabel: String,
    val location: CmcdPlanLocationModel?,
    val pictureId: String?,
    val createdBy: String,
    val createdAt: Long,
    val lastModifiedBy: String,
    val lastModifiedAt: Long
)
