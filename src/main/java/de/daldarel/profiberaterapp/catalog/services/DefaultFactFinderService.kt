/*
 * Builds product-search requests through a Retrofit interface and returns the unwrapped
 * SearchResultResponse, either as a Bolts Task or from a suspend call. Both search variants
 * assemble the same query map from page size, record type, category and filters. They send the
 * text only when it is non-blank; a null or blank text turns navigation mode on instead. The
 * channel is rebuilt from the brand and the current locale on every call. nextPage requests the
 * given path with no further parameters.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.CancellationToken
import bolts.Task

import de.daldarel.profiberaterapp.catalog.model.CategoryFilter
import de.daldarel.profiberaterapp.catalog.model.Filter
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse

import java.util.Locale

class DefaultFactFinderService(
  private val retrofitService: RetrofitFactFinderService,
  private val brand: String,
  private val supportedLocale: () -> Locale
) : FactFinderService {

  override fun search(
    searchText: String?,
    category: CategoryFilter?,
    recordType: RecordType?,
    productsPerPage: Int,
    filters: List<Filter>?,
    cancellationToken: CancellationToken?
  ): Task<SearchResultResponse> {
    // A HashMap is used, so a later put with the same key replaces the earlier value, and the
    // order of the keys is not kept.
    val queryParams = hashMapOf<String, String>()
    queryParams.put("productsPerPage", productsPerPage.toString())
    recordType?.let {
      queryParams.put("filterType", recordType.string)
    }
    category?.let {
      // The category's path value becomes the parameter name and its id the value, so the key sent
      // depends on the kind of category.
      queryParams.put(category.path.value, category.id)
    }
    // A null or blank search text sends no "query" key. The same test turns navigation on
    // below.
    if (!(searchText == null || searchText.isBlank())) {
      queryParams.put("query", searchText)
    }
    // Filter parameters are sent with a "filter" prefix on their names
    filters?.filter { it.hasValue() }
      ?.mapNotNull {
        // Filters whose value is null are dropped. The rest each expand to a list of name/value
        // pairs, which are flattened into one list; for example, the pair ("Size", "M") is sent as
        // filterSize=M.
        it.value?.let { filterValue ->
          it.parameters(filterValue)
        }
      }
      ?.flatten()
      ?.run {
        queryParams.putAll(
          map { it.copy(first = "filter${it.first}") }
        )
      }

    return retrofitService
      .search(
        channel = "$brand-${supportedLocale()}-catalog",
        format = "JSON",
        navigation = searchText == null || searchText.isBlank(),
        idsOnly = true,
        options = queryParams
      )
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }

  /**
   * Builds exactly the same parameters as the Task version, but awaits the suspend endpoint and
   * unwraps the result through a response wrapper instead of a Task.
   */
  override suspend fun search(
    searchText: String?,
    category: CategoryFilter?,
    recordType: RecordType?,
    productsPerPage: Int,
    filters: List<Filter>?
  ): SearchResultResponse {
    val queryParams = hashMapOf<String, String>()
    queryParams.put("productsPerPage", productsPerPage.toString())
    recordType?.let {
      queryParams.put("filterType", recordType.string)
    }
    category?.let {
      queryParams.put(category.path.value, category.id)
    }
    if (!(searchText == null || searchText.isBlank())) {
      queryParams.put("query", searchText)
    }
    // Filter parameters are sent with a "filter" prefix on their names
    filters?.filter { it.hasValue() }
      ?.mapNotNull {
        it.value?.let { filterValue ->
          it.parameters(filterValue)
        }
      }
      ?.flatten()
      ?.run {
        queryParams.putAll(
          map { it.copy(first = "filter${it.first}") }
        )
      }

    return retrofitService
      .suspendSearch(
        channel = "$brand-${supportedLocale()}-catalog",
        format = "JSON",
        navigation = searchText == null || searchText.isBlank(),
        idsOnly = true,
        options = queryParams
      )
      .asResponseWrapper()
      .unwrapResponse()
  }

  override fun nextPage(
    nextPath: String,
    cancellationToken: CancellationToken?
  ): Task<SearchResultResponse> {
    return retrofitService
      .nextPage(nextPath)
      .enqueueTask(cancellationToken)
      .unwrapResponse()
  }
}
