/*
 * Parcelable node of the site tree: one area with its id and name, holding its rooms beneath it in
 * the hierarchy.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId

import kotlinx.parcelize.Parcelize

@Parcelize
class CmcdSiteHierarchyArea(val id: AreaId, val name: Name, val rooms: List<CmcdSiteHierarchyRoom>) :
    Parcelable
