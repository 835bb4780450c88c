/*
 * Parcelable response holding the list of AreaId values produced by duplicating areas.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import kotlinx.parcelize.Parcelize

@Parcelize
data class CmcdDuplicateAreaResponse(
    val areaIds: List<AreaId>,
) : Parcelable
