/*
 * Fetches a page of variants for a LoadNextDetailedVariantPage request and appends it to the
 * variants the request already holds, returning the merged list with updated pagination.
 */
package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.ApolloRepository
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Request

internal class LoadNextVariantsPage(
    private val apolloRepository: ApolloRepository,
    private val request: Request
) : suspend () -> State.Data.Variants {
    override suspend fun invoke(): State.Data.Variants {
        // The cast throws ClassCastException if this loader was built with any other Request type.
        val loadNextDetailedVariantPage: Request.LoadNextDetailedVariantPage =
            request as Request.LoadNextDetailedVariantPage

        val variants = apolloRepository.searchFactFinderNgVariants(
            categoryId = loadNextDetailedVariantPage.categoryId,
            variantFilters = loadNextDetailedVariantPage.filters,
            page = loadNextDetailedVariantPage.variants.pagination.page,
        )

        // Only totalHits is refreshed; the page number and other pagination fields stay as they
        // were. pageReloadRequired is cleared so the merged list is marked as current.
        return loadNextDetailedVariantPage.variants.copy(
            items = loadNextDetailedVariantPage.variants.items + variants.items,
            pagination = loadNextDetailedVariantPage.variants.pagination.copy(
                totalHits = variants.totalHits
            ),
            pageReloadRequired = false,
        )
    }
}
