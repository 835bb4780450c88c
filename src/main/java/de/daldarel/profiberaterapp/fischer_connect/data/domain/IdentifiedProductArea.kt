/*
 * Describes one site and area in which a product was identified, with its point of interest,
 * documents and last-modification data; Parcelize generates the Parcelable code, and only siteName
 * and areaName can be read from outside.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class IdentifiedProductArea(
    private val siteId: SiteId?,
    val siteName: Name?,
    private val areaId: AreaId?,
    val areaName: Name?,

    private val poi: Poi?,

    private val documents: List<IdentifiedProductDocument>,

    private val lastModifiedBy: LastModifiedBy?,
    private val lastModifiedAt: LastModifiedAt?,
): Parcelable {

    companion object {
        /**
         * Every nullable field is null and documents is empty.
         */
        val MOCK = IdentifiedProductArea(
            siteId = null,
            siteName = null,
            areaId = null,
            areaName = null,
            poi = null,
            documents = emptyList(),
            lastModifiedBy = null,
            lastModifiedAt = null,
        )
    }
}
