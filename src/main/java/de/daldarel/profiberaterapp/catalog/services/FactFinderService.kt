/*
 * Declares product search in two forms, a Bolts Task with an optional cancellation token and a
 * suspend function, plus a call that loads a further page of results from a path string.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.CategoryFilter
import de.daldarel.profiberaterapp.catalog.model.Filter

interface FactFinderService {

    fun search(
        searchText: String?,
        category: CategoryFilter?,
        recordType: RecordType?,
        productsPerPage: Int,
        filters: List<Filter>?,
        cancellationToken: CancellationToken?
    ): Task<SearchResultResponse>

    suspend fun search(
        searchText: String?,
        category: CategoryFilter?,
        recordType: RecordType?,
        productsPerPage: Int,
        filters: List<Filter>?
    ): SearchResultResponse

    fun nextPage(
        nextPath: String,
        cancellationToken: CancellationToken?
    ): Task<SearchResultResponse>
}
