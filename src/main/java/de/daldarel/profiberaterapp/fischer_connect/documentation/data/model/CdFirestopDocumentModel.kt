/*
 * Immutable record of a document entry: ids and names, a number, a status with its label, a
 * section layout, an optional plan location, a role, an archive flag, and who created and last
 * changed it and when, held as Long values.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.model

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdPlanLocationModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model.CmcdSectionLayoutModel

/**
 * Only location is nullable, so JSON decoding requires every other key to be present and non-null.
 */
@JsonClass(generateAdapter = true)
public class CdFirestopDocumentModel(
    public val id: String,
    public val name: String,
    public val parentName: String,
    public val number: Int,
    public val status: String,
    public val statusLabel: String,
    public val layout: CmcdSectionLayoutModel,
    public val location: CmcdPlanLocationModel?,
    public val siteRole: String,
    public val archived: Boolean,
    public val createdBy: String,
    public val createdAt: Long,
    public val lastModifiedBy: String,
    public val lastModifiedAt: Long,
)
