package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

/**
 * Wraps a list of area ids; as a data class, two instances are equal when their lists hold equal
 * ids in the same order.
 */
data class CmcdAreas(val areaIds: List<AreaId>)
