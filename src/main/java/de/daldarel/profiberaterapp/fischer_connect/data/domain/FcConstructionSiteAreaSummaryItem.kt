/*
 * Summarizes one construction site area with its id, plan flag, last change time and author,
 * system and labels, and supplies the name that Named requires.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.Labels
import kotlinx.parcelize.Parcelize

@Parcelize
data class FcConstructionSiteAreaSummaryItem(
    val areaId: AreaId,
    val hasPlan: HasPlan,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    override val name: Name,
    val system: SystemDomain,
    val labels: Labels
) : Named, Parcelable
