/*
 * Holds one monitoring area as an immutable value: its id, its own and site names, an optional
 * plan, the site role, the archive state, and who created and last modified it and when.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Archived
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so an area can be
 * passed in a Bundle; planId is the only nullable property, so an area may have no plan.
 */
@Parcelize
data class CdArea(
    val id: AreaId,
    val name: Name,
    val siteName: Name,
    val planId: PlanId?,
    val siteRole: CmcdSiteRole,
    val archived: Archived,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
) : Parcelable
