/*
 * Wraps a list of area ids and, as a data class, compares instances by their content.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.model

data class CmcdAreasModel(
    val areaIds: List<String>
)
