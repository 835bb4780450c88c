/*
 * Wraps a geocoding reply: its status and the list of results.
 */
package de.daldarel.profiberaterapp.more.retailersearch.services

data class CoordinatesResponse(
    val results: List<CoordinatesResult>,
    val status: String
)
