/*
 * Wraps one page of results of element type T with its paging information.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatalogPageResult<T>(
    val pagingInfo: PagingInfo,
    val results: List<T>
)
