/*
 * Turns one search-result request into its matching data event by running a suspend lookup, with
 * the repository and the catalog service both in scope as receivers. effectsCatch builds the error
 * event for a failed lookup, the same RequestError shape that RequestErrorMapper produces.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.ApolloRepository
import de.daldarel.profiberaterapp.catalog.services.CatalogService

/**
 * The search, family and list calls below resolve against the repository and the catalog service.
 */
internal suspend fun effectsLoad(
  request: SearchResultComponentViewModel.Request,
  apolloRepository: ApolloRepository,
  catalogService: CatalogService,
) = with(apolloRepository) { with(catalogService) { when (request) {
  is SearchResultComponentViewModel.Request.SearchFactFinder -> {
    val result = searchFactFinderNg(request.factFinderNgParams)
    SearchResultComponentViewModel.Event.Data.FactFinderSearchResult(result)
  }

  is SearchResultComponentViewModel.Request.SearchMore -> {
    // This is the same query as the initial search; only the wrapping event type differs.
    val result = searchFactFinderNg(request.factFinderNgParams)
    SearchResultComponentViewModel.Event.Data.MoreResultsLoaded(result)
  }

  is SearchResultComponentViewModel.Request.LoadFamily -> {
    val family = productFamily(request.productFamilyId)
    SearchResultComponentViewModel.Event.Data.FamilyLoaded(family)
  }

  is SearchResultComponentViewModel.Request.LoadVariant -> {
    // The single article number is sent as a one-element list, and first() throws
    // NoSuchElementException if nothing comes back.
    val variant = productList(listOf(request.articleNumber)).first()
    SearchResultComponentViewModel.Event.Data.VariantLoaded(variant)
  }
} } }

internal fun effectsCatch(exception: Exception) = SearchResultComponentViewModel.Event.Error.RequestError(exception)
