package de.daldarel.profiberaterapp.fischer_connect.data.domain

import kotlinx.parcelize.Parcelize

/**
 * The unique ID of a area from the Fischer cloud
 */
@Deprecated("")
@Parcelize
@JvmInline
value class AreaId(val value: Long) : ObjectId {
    /**
     * Undefined -1 converts to AreaId("-1"); callers must check UNDEFINED before converting.
     */
    fun toAreaId() =
        de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId(value.toString())

    companion object {
        val UNDEFINED = AreaId(-1)
    }
}
