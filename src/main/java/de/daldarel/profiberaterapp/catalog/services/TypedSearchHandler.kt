/*
 * Handles the response of a search for a single record type: it derives the filter info, gets the
 * categories, then hands off to CategoryTypeHandler to fetch the records. Categories are looked up
 * only for family searches, and product searches continue with an empty list.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.tasks.onSuccessResultTask
import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Product

internal class TypedSearchHandler<T : Product.Display>(
    val category: Category?,
    val type: RecordType,
    val service: DefaultCatalogService,
    val cancellationToken: CancellationToken?,
    val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
) : Function1<SearchResultResponse, Task<CatalogSearchResult<T>>> {
    override fun invoke(
        response: SearchResultResponse
    ): Task<CatalogSearchResult<T>> {

        // This is null when the category or its facet heads are null.
        val filterInfo =
            category?.facetHeads?.let { headIds -> service.resultsToFacets(response, headIds) }
        // For FAMILY the categories come from the response groups, and the result becomes the
        // categories argument of CategoryTypeHandler.
        val categoriesTask = when (type) {
            RecordType.PRODUCT -> Task.forResult(emptyList<CategoryResponse>())
            RecordType.FAMILY -> service.availableCategories(
                response.groups,
                cancellationToken
            )
        }
        return categoriesTask.onSuccessResultTask(
            CategoryTypeHandler(
                type,
                service,
                response,
                cancellationToken,
                retrofitCall,
                filterInfo
            )
        )
    }
}
