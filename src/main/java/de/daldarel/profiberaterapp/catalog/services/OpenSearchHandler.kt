/*
 * Handles the result of an untyped open search by starting follow-up searches for product families
 * and product variants, then merging both into one CatalogSearchResult. The family search runs
 * only when the open response's Type group reports family records, and the variant search always
 * runs with the caller's page size. Each follow-up writes its result into its own Ref box. The
 * combined result is built from those boxes after Task.whenAll completes, so the boxes must not be
 * read earlier.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import kotlin.jvm.internal.Ref
import retrofit2.Call
import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.catalog.model.Product

internal class OpenSearchHandler<T : Product.Display>(
    val category: Category?,
    val service: DefaultCatalogService,
    val searchText: String?,
    val filters: List<Filter>?,
    val cancellationToken: CancellationToken?,
    val pageSize: Int,
    val retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
) : Function1<SearchResultResponse, Task<CatalogSearchResult<T>>> {
    override fun invoke(openResponse: SearchResultResponse): Task<CatalogSearchResult<T>> {
        // This is null when there is no category or the category has no facet heads; otherwise the
        // facets are built from the open response.
        val filterInfo = category?.facetHeads?.let { headIds -> service.resultsToFacets(
            openResponse,
            headIds
        ) }
        val familyName = RecordType.FAMILY.string
        val families = Ref.ObjectRef<Pair<PagingInfo, List<ProductFamilyResponse>>?>()
        // The "Type" group tells how many family records the open search found
        val familyWrapper = openResponse.groups.orEmpty().firstOrNull { group ->
            group.name == "Type"
        }?.elements.orEmpty().firstOrNull { element ->
            element.name == familyName
        }

        // A missing group, a missing element or a count of 0 skips the family search, and families
        // then stays null in the result.
        val familiesTask = if ((familyWrapper?.recordCount ?: 0) > 0) {
            service.factFinderService.search(
                searchText,
                category?.filter(),
                RecordType.FAMILY,
                5,
                filters,
                cancellationToken
            ).onSuccessResultTask(FamiliesTask(service, cancellationToken, families))
        } else {
            // This task is already completed, so whenAll does not wait on it.
            Task.forResult(null)
        }

        val variants = Ref.ObjectRef<Pair<PagingInfo, List<T>>?>()
        val variantsTask = service.factFinderService.search(
            searchText,
            category?.filter(),
            RecordType.PRODUCT,
            pageSize,
            filters,
            cancellationToken
        ).onSuccessResultTask(VariantsTask(service, cancellationToken, retrofitCall, variants))

        return Task.whenAll(listOf(familiesTask, variantsTask))
            .onSuccessResult {
                CatalogSearchResult(filterInfo, null, families.element, variants.element)
            }
    }
}
