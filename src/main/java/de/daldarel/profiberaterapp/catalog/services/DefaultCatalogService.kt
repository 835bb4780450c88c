/*
 * Serves catalog data by combining two backends: a Retrofit catalog service that loads categories,
 * product families and product variants by id, and a FactFinder search service that returns
 * matching record ids, facet groups and paging paths. Search and paging methods query FactFinder
 * inside a Bolts background task and pass the result to handler objects that receive this service.
 * The public helpers near the end turn such search results into full records, facet filters or
 * category lists. Ids go to Retrofit as one comma-joined string, together with a locale string.
 * Task-based and suspend variants exist side by side for product lists and EAN lookups.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.util.Log

import arrow.core.Either
import arrow.core.identity

import bolts.CancellationToken
import bolts.Task
import bolts.Task.callInBackground
import bolts.Task.forResult

import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.model.FacetHead
import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.model.StringFilter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.Measure
import de.pelnora.common.util.extensions.toLeft
import de.pelnora.common.util.extensions.toRight

import retrofit2.Call

import java.util.Locale

/**
 * supportedLocale is a function and is called again for every request, so a changed locale applies
 * to the next call without rebuilding the service.
 */
class DefaultCatalogService(
        internal val retrofitService: RetrofitCatalogService,
        val factFinderService: FactFinderService,
        private val supportedLocale: () -> Locale
) : CatalogService {
    override fun rootCategoryIds(): Task<CategoryIdsResponse> =
            callInBackground { retrofitService.rootCategoryIds(supportedLocale().toString()) }
                    .onSuccessResultTask(RootCategoryIdsTask)

    /**
     * An empty id list returns a completed empty task and makes no network call. Otherwise the ids
     * are joined, so ["12", "34"] is sent as "12,34". A non-null locale overrides supportedLocale
     * for this request only.
     */
    private fun <T : Product.Display> productResponses(
            ids: List<String>,
            cancellationToken: CancellationToken?,
            locale: Locale?,
            retrofitCall: (String,String) -> Call<Array<T>>
    ): Task<List<T>> =
            if (ids.isEmpty()) forResult(listOf())
            else callInBackground { retrofitCall((locale ?: supportedLocale()).toString(), ids.joinToString(",")) }
                    .onSuccessResultTask(ProductResponsesTask<T>(cancellationToken))

    /**
     * Has no empty-list guard of its own; categoryList and availableCategories check for an empty
     * list before calling it.
     */
    private fun categoryResponses(ids: List<String>, cancellationToken: CancellationToken?): Task<List<CategoryResponse>> {
        return callInBackground { retrofitService.categoryList(supportedLocale().toString(), ids.joinToString(",")) }
                .onSuccessResultTask(CategoryResponsesTask(cancellationToken))
                .onSuccessResult(CategoryResponsesToList)
    }

    override fun categoryList(ids: List<String>, cancellationToken: CancellationToken?): Task<List<Either<CategoryResponse, ProductFamilyResponse>>> {
        if (ids.isEmpty()) return forResult(listOf())
        return categoryResponses(ids, cancellationToken).onSuccessResult { it.map { response -> categoryOrFamily(response) } }
    }

    /**
     * A response flagged as a product family is converted and returned as Right; every other
     * category stays as Left, unchanged.
     */
    private fun categoryOrFamily(response: CategoryResponse): Either<CategoryResponse, ProductFamilyResponse> =
            if (response.isProductFamily) response.toProductFamilyResponse().toRight()
            else response.toLeft()

    override fun productList(ids: List<String>, cancellationToken: CancellationToken?, locale: Locale?): Task<List<ProductVariantResponse>> {
        return productResponses(ids, cancellationToken, locale, retrofitService::productList)
    }


    /**
     * ArticleNumberText turns each article number into text before joining. The wrapped response
     * is unwrapped, and each entry is mapped to its productVariant.
     */
    override suspend fun productList(articleNumbers: List<ArticleNumber>): List<ProductVariant> {
        val locale = supportedLocale()
        return retrofitService.suspendProductList(
            locale.toString(),
            articleNumbers.joinToString(",", transform = ArticleNumberText)
        )
            .asResponseWrapper()
            .unwrapResponse()
            .map { it.productVariant }
    }


    /**
     * Always asks FactFinder for 10 products per page. The background call yields a task whose
     * result is itself a task, and FilterTaskIdentity unwraps it so the caller gets
     * Task<FilterInfo>.
     */
    override fun filtersForCategory(category: Category, recordType: RecordType?, searchText: String?, filters: List<Filter>?, cancellationToken: CancellationToken?): Task<FilterInfo> {
        return callInBackground {
            factFinderService.search(searchText, category.filter(), recordType, 10, filters, cancellationToken)
                    .onSuccessResult(FiltersForCategoryFacets(this, category))
        }.onSuccessResultTask(FilterTaskIdentity)
    }

    override fun search(category: Category?,
                        searchText: String?,
                        recordType: RecordType?,
                        filters: List<Filter>?,
                        pageSize: Int,
                        cancellationToken: CancellationToken?): Task<CatalogSearchResult<ProductVariantResponse>> {
        // Uses productList with the current supported locale as the default way to load the
        // variants for the found ids.
        return search(category, searchText, recordType, filters, pageSize, cancellationToken) { service, ids ->
            service.productList(supportedLocale().toString(), ids)
        }
    }

    /**
     * The Measure is created before the background work starts, so the logged time covers the
     * whole FactFinder chain. ::identity unwraps the nested task that the background call returns.
     */
    override fun <T : Product.Display> search(
            category: Category?,
            searchText: String?,
            recordType: RecordType?,
            filters: List<Filter>?,
            pageSize: Int,
            cancellationToken: CancellationToken?,
            retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
    ): Task<CatalogSearchResult<T>> = Measure().let { measure ->
        callInBackground {
            // With a record type, the caller's pageSize goes straight to FactFinder and
            // TypedSearchHandler receives the result.
            if (recordType != null) {
                factFinderService.search(searchText, category?.filter(), recordType, pageSize, filters, cancellationToken)
                        .onSuccessResultTask(TypedSearchHandler(category, recordType, this, cancellationToken, retrofitCall))
            } else {
                // Without a record type, a general search with a fixed page size is made first
                factFinderService.search(searchText, category?.filter(), null, 10, filters, cancellationToken)
                        .onSuccessResultTask(OpenSearchHandler(category, this, searchText, filters, cancellationToken, pageSize, retrofitCall))
            }.continueWithTask { task ->
                Log.d("ACME", "Suche dauerte: ${measure.milliseconds}ms")
                // continueWithTask runs on success, failure and cancellation alike, so the time is
                // always logged, and the task is handed on unchanged so its result or error
                // reaches the caller.
                task
            }
        }.onSuccessResultTask(::identity)
    }

    override fun nextProductsPage(category: Category?, nextPath: String, cancellationToken: CancellationToken?): Task<CatalogPageResult<ProductVariantResponse>> {
        return nextProductsPage(category, nextPath, cancellationToken) { service, ids ->
            service.productList(supportedLocale().toString(), ids)
        }
    }

    /**
     * nextPath comes from an earlier page result. The FactFinder page is passed to
     * NextProductVariantsPage, and the nested task is unwrapped by ::identity.
     */
    override fun <T : Product.Display> nextProductsPage(category: Category?, nextPath: String,
                                                        cancellationToken: CancellationToken?,
                                                        retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>): Task<CatalogPageResult<T>> {
        return callInBackground {
            factFinderService.nextPage(nextPath, cancellationToken)
                    .onSuccessResultTask(NextProductVariantsPage(this, cancellationToken, retrofitCall))
        }.onSuccessResultTask(::identity)
    }

    /**
     * Same paging flow as nextProductsPage, but the page records are handled by
     * NextProductFamiliesPage instead.
     */
    override fun nextProductFamiliesPage(category: Category?, nextPath: String, cancellationToken: CancellationToken?): Task<CatalogPageResult<ProductFamilyResponse>> {
        return callInBackground {
            factFinderService.nextPage(nextPath, cancellationToken)
                    .onSuccessResultTask(NextProductFamiliesPage(this, cancellationToken))
        }.onSuccessResultTask(ProductFamilyPageTaskIdentity)
    }

    /**
     * Searches products by an exact GTIN filter with no search text, then loads only the first
     * record's id. If there is no record, the result is a completed task holding null.
     */
    override fun findEAN(
        ean: String,
        cancellationToken: CancellationToken?
    ): Task<ProductVariantResponse?> =
        factFinderService.search(null, null, RecordType.PRODUCT,10, listOf(StringFilter("GTIN", StringFilter.Value(ean))), cancellationToken)
            .onSuccessResultTask { result -> result.records.firstOrNull()?.let { record ->
                productList(listOf(record.id), cancellationToken)
                    .onSuccessResult(FirstVariantOrNull)
                    .onSuccessResult(FindEanIdentity)
            } ?: forResult(null) }

    /**
     * Unlike the task variant, this passes the barcode as search text as well as in the GTIN
     * filter. The result is null if FactFinder finds no record or the product list comes back
     * empty.
     */
    override suspend fun findEAN(barcode: String): ProductVariant? =
        factFinderService.search(
            searchText = barcode,
            category = null,
            recordType = RecordType.PRODUCT,
            productsPerPage = 10,
            filters = listOf(StringFilter("GTIN", StringFilter.Value(barcode)))
        ).records.firstOrNull()
            ?.let { productList(listOf(ArticleNumber(it.id))) }
            ?.firstOrNull()

    override suspend fun productFamily(id: String): ProductFamily {
        // Blocks until the task-based lookup has finished
        return TaskExtensions.newTask<ProductFamily> {
            // Looks up the single id without a cancellation token. ProductFamilySetter receives
            // the new task's scope.
            categoryList(listOf(id), null).onSuccessResult(ProductFamilySetter(this))
        }.apply { waitForCompletion() }.result
    }

    /**
     * Keeps the order of the search records. It passes a null locale, so supportedLocale applies,
     * and a search result without records yields an empty list with no request.
     */
    fun <T : Product.Display> fetchProductVariants(
            response: SearchResultResponse,
            cancellationToken: CancellationToken?,
            retrofitCall: (String, String) -> Call<Array<T>>
    ) = productResponses(response.records.map { it.id }, cancellationToken, null, retrofitCall)

    fun fetchProductFamilies(
            response: SearchResultResponse,
            cancellationToken: CancellationToken?
    ) = categoryResponses(response.records.map { it.id }, cancellationToken)
            .onSuccessResult(ProductFamiliesFromCategories)

    /**
     * Drops heads marked DARSTELLUNG = HIDE, sorts the rest, then pairs each head with the group
     * of the same filterId; heads without a group are dropped. DATATYPE "A" gives a multi-select
     * facet and "N" a numeric one. Any other value, a missing DATATYPE, or a numeric attempt on a
     * non-number group falls back to multi-select through the elvis. Example: DATATYPE "N" on a
     * "text" group gives numericFilter null, then multiSelectFilter. A head is dropped only when
     * that fallback is null too.
     */
    fun resultsToFacets(ffResult: SearchResultResponse, facetHeads: List<FacetHead>): FilterInfo {
        val facets = facetHeads
                .filter { facetHead -> facetHead.attributes?.find { it.key == "DARSTELLUNG" }?.value != "HIDE" }
                .sortedWith(FacetHeadSortOrder())
                .let { heads ->
                    ffResult.groups?.associateBy { it.filterId }?.let { groupHashtable ->
                        heads.mapNotNull { head ->
                            groupHashtable[head.filterId]?.let { group ->
                                head.attributes?.find { it.key == "DATATYPE" }?.let { attribute ->
                                    when (attribute.value) {
                                        "A" -> multiSelectFilter(head.displayName, group)
                                        "N" -> numericFilter(head.displayName, group)
                                        else -> null
                                    }
                                } ?: multiSelectFilter(head.displayName, group)
                            }
                        }
                    }
                }
        // If the result has no groups, facets is null and an empty list is used, but the result
        // count is still reported.
        return FilterInfo(facets ?: listOf(), ffResult.resultCount)
    }

    /**
     * Treats the element names of groups named "CategoryPathId" as category ids. If none are
     * found, it returns a completed empty list without a request.
     */
    fun availableCategories(groups: Array<SearchResultGroup>?, cancellationToken: CancellationToken?) =
            groups?.mapNotNull { group ->
                if (group.name == "CategoryPathId") group.elements?.map { it.name }
                else null
            }?.flatten()?.takeIf { it.isNotEmpty() }
                    ?.let { categoryResponses(it, cancellationToken) }
                    ?: forResult(listOf<CategoryResponse>())

    /**
     * Only the first element of a "number" group is used. Each bounds pair is built only when both
     * min and max are present. Example: absolute 0 and 100 with selected min 10 and no selected
     * max gives range bounds 0 to 100 and no selection.
     */
    private fun numericFilter(displayName: String?, group: SearchResultGroup): FacetFilter? {
        if (group.type != "number")
            return null
        return group.elements?.takeIf { it.isNotEmpty() }?.first()?.let { element ->
            FacetFilter(
                    Facet.Range(
                            displayName,
                            group.unit,
                            element.associatedFieldName,
                            if (element.absoluteMinValue != null && element.absoluteMaxValue != null)
                                Facet.Range.Bounds(element.absoluteMinValue.toFloat(), element.absoluteMaxValue.toFloat())
                            else null
                    ),
                    if (element.selectedMinValue != null && element.selectedMaxValue != null)
                        Facet.Range.Bounds(element.selectedMinValue.toFloat(), element.selectedMaxValue.toFloat())
                    else null
            )
        }
    }

    /**
     * Returns null only for non-"text" groups; a text group with null elements still gives a facet
     * with an empty value array. The element name is used in both the first and third positions of
     * each value. The selection is the first element with selected == true, or null if there is
     * none.
     */
    private fun multiSelectFilter(displayName: String?, group: SearchResultGroup): FacetFilter? {
        if (group.type != "text")
            return null
        return group.elements?.map {
            it to Facet.SingleSelect.Value(
                    it.name,
                    it.associatedFieldName,
                    it.name,
                    it.recordCount
            )
        }.let { elements ->
            Facet.SingleSelect(
                    displayName,
                    group.unit,
                    elements?.map { it.second }?.toTypedArray() ?: arrayOf()
            ) to elements?.firstOrNull { it.first.selected == true }?.second as Filter.Value?
        }.let { FacetFilter(it.first, it.second) }
    }
}
