package de.daldarel.profiberaterapp.fischer_connect.data.domain

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import kotlinx.parcelize.Parcelize

/**
 * The unique ID of a site from the Fischer cloud
 */
@Deprecated("")
@Parcelize
@JvmInline
value class CmSiteId(val value: Long) : ObjectId {
    /**
     * Converts to the decimal string, so UNDEFINED becomes SiteId("-1") rather than an error.
     */
    fun toSiteId() = SiteId(value.toString())

    companion object {
        val UNDEFINED = CmSiteId(-1)
    }
}
