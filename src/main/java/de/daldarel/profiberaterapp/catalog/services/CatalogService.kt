/*
 * Declares the catalog lookups the app needs: fetching product families, variants and categories,
 * looking up barcodes, paging, searching and loading filters. The suspend functions return domain
 * models. The other functions return bolts Tasks of raw response types and take an optional
 * CancellationToken. Category browsing pages through results by passing back a nextPath string.
 */
package de.daldarel.profiberaterapp.catalog.services

import arrow.core.Either
import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.Category
import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import retrofit2.Call
import java.util.Locale

interface CatalogService {
    suspend fun productFamily(id: String): ProductFamily

    /**
     * The result is nullable, so callers must handle a barcode that matches no variant.
     */
    suspend fun findEAN(barcode: String): ProductVariant?

    suspend fun productList(articleNumbers: List<ArticleNumber>): List<ProductVariant>

    fun findEAN(ean: String, cancellationToken: CancellationToken?): Task<ProductVariantResponse?>

    fun productList(ids: List<String>, cancellationToken: CancellationToken?, locale: Locale? = null):
            Task<List<ProductVariantResponse>>

    fun rootCategoryIds(): Task<CategoryIdsResponse>

    /**
     * Each element is either a category (Left) or a product family (Right), so callers branch per
     * returned entry.
     */
    fun categoryList(ids: List<String>, cancellationToken: CancellationToken?): Task<List<Either<CategoryResponse, ProductFamilyResponse>>>

    fun nextProductFamiliesPage(category: Category?, nextPath: String, cancellationToken: CancellationToken?):
            Task<CatalogPageResult<ProductFamilyResponse>>

    fun nextProductsPage(
        category: Category?,
        nextPath: String,
        cancellationToken: CancellationToken?
    ): Task<CatalogPageResult<ProductVariantResponse>>

    /**
     * The caller chooses which Retrofit request is issued: the lambda receives the Retrofit
     * service and a string and returns a call whose body is an array of T.
     */
    fun <T: Product.Display> nextProductsPage(
        category: Category?, nextPath: String, cancellationToken: CancellationToken?,
        retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
    ): Task<CatalogPageResult<T>>

    fun search(
        category: Category?, searchText: String?, recordType: RecordType?, filters: List<Filter>?,
        pageSize: Int, cancellationToken: CancellationToken?
    ): Task<CatalogSearchResult<ProductVariantResponse>>

    fun <T: Product.Display> search(
            category: Category?, searchText: String?, recordType: RecordType?, filters: List<Filter>?,
            pageSize: Int, cancellationToken: CancellationToken?,
            retrofitCall: (RetrofitCatalogService, String) -> Call<Array<T>>
    ): Task<CatalogSearchResult<T>>

    /**
     * Unlike search, this requires a non-null category.
     */
    fun filtersForCategory(
        category: Category, recordType: RecordType?, searchText: String?, filters: List<Filter>?,
        cancellationToken: CancellationToken?
    ): Task<FilterInfo>
}
