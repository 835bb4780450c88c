/*
 * Bundles an area's identifier, plan flag, modification details, name, title, system and pages
 * into one Parcelable value.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Area(
    val areaId: AreaId,
    val hasPlan: HasPlan,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val name: Name,
    val pages: List<Page>,
    val system: SystemDomain,
    val title: Title
): Parcelable
