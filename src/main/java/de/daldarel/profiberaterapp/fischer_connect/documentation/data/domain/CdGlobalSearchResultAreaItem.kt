/*
 * Describes one area hit in a global search by the area's id and name, plus the id and name of its
 * site.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

/**
 * Is both Parcelable and a CdGlobalSearchResultItem, so it keeps the site name itself.
 */
@Parcelize
class CdGlobalSearchResultAreaItem(
    val id: AreaId,
    val name: Name,
    val siteId: SiteId,
    val siteName: Name,
) : Parcelable, CdGlobalSearchResultItem
