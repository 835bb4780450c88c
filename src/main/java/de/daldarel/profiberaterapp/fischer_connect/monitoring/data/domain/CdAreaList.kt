/*
 * Pairs a site role with a list of area items as one immutable, parcelable value.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize

@Parcelize
data class CdAreaList(
    val siteRole: CmcdSiteRole,
    val areas: List<CdAreaListItem>,
) : Parcelable
