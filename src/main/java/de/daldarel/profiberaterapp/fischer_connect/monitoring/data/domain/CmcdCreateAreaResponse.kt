/*
 * Parcelable response carrying just the AreaId returned when an area is created.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcelable
import androidx.compose.runtime.Stable
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import kotlinx.parcelize.Parcelize

@Stable
@Parcelize
data class CmcdCreateAreaResponse(
    val areaId: AreaId,
) : Parcelable
