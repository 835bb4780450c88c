/*
 * Immutable, parcelable record of one fire-stop documentation item. It holds the item's identity,
 * names and fire-stop number, plus its workflow status and a separate status label. It also holds
 * the item's layout, optional location, site role and archive flag, along with creation and
 * modification audit data.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ParentName
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so each property type
 * must itself be parcelable. Location is the only nullable property.
 */
@Parcelize
data class CdFirestopDocument(
    val id: DocumentId,
    val name: Name,
    val parentName: ParentName,
    val number: PoiNumber.FireStop,
    val status: CdFirestopDocumentStatus,
    val statusLabel: StatusLabel,
    val layout: CmcdSectionLayout,
    val location: CmcdPlanLocation?,
    val siteRole: CmcdSiteRole,
    val archived: Archived,
    val createdBy: CreatedBy,
    val createdAt: CreatedAt,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
) : Parcelable
