/*
 * Turns one view-model Request into the matching Event.Data result by calling the catalog service
 * or the Apollo repository, depending on the request type. The detailed-page branch hands the held
 * variant list a LoadNextVariantsPage loader so it can reload itself. It then picks the ids for
 * the requested detail page and appends their fetched product details to those already loaded.
 */
package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.ApolloRepository
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import kotlinx.coroutines.CoroutineScope
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Request
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event

internal class ProcessRequest(
    private val request: Request,
    private val stringResource: (Int) -> String,
    private val apolloRepository: ApolloRepository,
    private val catalogService: CatalogService,
) : (suspend (CoroutineScope) -> Event) {
    override suspend fun invoke(scope: CoroutineScope): Event {
        // Because this when is used as an expression, it must cover every Request subtype, so a
        // new subtype needs a branch here.
        return when (request) {
            is Request.Init -> {
                Event.Data.InitCompleted(
                    displayList = request.family.displayList(stringResource),
                    medias = request.family.medias()
                )
            }

            is Request.LoadVariant -> {
                // Looks up a single article number; an empty result yields VariantLoaded(null)
                // rather than an error.
                val variant = catalogService.productList(
                    articleNumbers = listOf(request.articleNumber)
                ).firstOrNull()

                Event.Data.VariantLoaded(variant)
            }

            is Request.LoadVariants -> {
                // Passes both page and quantity from the pagination, whereas LoadNextVariantsPage
                // passes only the page.
                val variants = apolloRepository.searchFactFinderNgVariants(
                    categoryId = request.categoryId,
                    variantFilters = request.filters,
                    page = request.variantsPagination.page,
                    quantity = request.variantsPagination.quantity,
                )

                Event.Data.VariantsLoaded(variants)
            }

            is Request.LoadNextDetailedVariantPage -> {
                // The loader is passed uninvoked, so its network call runs only if
                // reloadVariantsIfNecessary calls it. The result, reloaded or not, feeds the ids
                // below and is returned as variants.
                val reloadedVariants = request.variants.reloadVariantsIfNecessary(
                    LoadNextVariantsPage(
                        apolloRepository = apolloRepository,
                        request = request
                    )
                )

                val pageVariantsIds =
                    reloadedVariants.pageVariantsIds(
                        page = request.detailedVariants.page
                    )

                // New details go after the existing ones, so detailedVariants grows page by page;
                // ids already present are not filtered out.
                val variants =
                    request.detailedVariants.items +
                            apolloRepository.productDetails(
                                categoryId = request.categoryId,
                                ids = pageVariantsIds
                            )

                // Attribute titles come only from the first detailed variant; a missing key, name
                // or technical name becomes an empty string, and no variants yield an empty list.
                Event.Data.DetailedVariantsLoaded(
                    detailedVariants = request.detailedVariants.copy(items = variants),
                    attributeTitles = variants.firstOrNull()?.attributes?.map {
                        Triple(
                            first = it.attributeKey ?: "",
                            second = it.attributeName ?: "",
                            third = it.technicalName ?: ""
                        )
                    } ?: emptyList(),
                    variants = reloadedVariants
                )
            }
        }
    }
}
