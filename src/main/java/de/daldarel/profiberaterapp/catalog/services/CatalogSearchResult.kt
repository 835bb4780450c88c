/*
 * Holds a catalog search response whose four parts may each be null; families and variants each
 * pair paging information with one page of items.
 */
package de.daldarel.profiberaterapp.catalog.services

import com.squareup.moshi.JsonClass
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.model.Product

@JsonClass(generateAdapter = true)
data class CatalogSearchResult<T : Product.Display>(
    val filterInfo: FilterInfo?,
    val categories: List<CategoryResponse>?,
    val families: Pair<PagingInfo, List<ProductFamilyResponse>>?,
    val variants: Pair<PagingInfo, List<T>>?
)
