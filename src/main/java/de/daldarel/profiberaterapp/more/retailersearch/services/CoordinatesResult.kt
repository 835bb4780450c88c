/*
 * Nests a result's location under geometry, mirroring the response's structure.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

data class CoordinatesResult(
    val geometry: Geometry
)

data class Geometry(
    val location: Coordinates
)
