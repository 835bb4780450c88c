/*
 * Forwards search, variant and product-detail queries to ApolloService for one fixed base site,
 * adding the current language to each request and, for search, the catalog locale as well.
 * Arguments are wrapped with toPresent, and each raw result goes through toResponse with a block
 * that maps it to domain types, so callers get domain objects back.
 */
package de.daldarel.graphql

import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.domain.Id
import de.daldarel.graphql.domain.Page
import de.daldarel.graphql.domain.Quantity
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.graphql.mapper.toDomain
import de.daldarel.graphql.model.FactFinderNgParams
import de.daldarel.graphql.model.toModel
import java.util.Locale

/**
 * The locale and language lambdas are invoked on every request, so a changed app language applies
 * without rebuilding this repository.
 */
class ApolloRepository(
    private val apolloService: ApolloService,
    private val baseSiteId: String,
    private val locale: () -> Locale,
    private val language: () -> String
) {
    suspend fun searchFactFinderNg(
        params: FactFinderNgParams
    ): SearchFactFinderNgQuery.SearchFactFinderNg {
        // locale().toString() sends a form such as de_DE. After mapping, facets whose names are
        // not keys of usedFacets are dropped, while the variant query below keeps all of its
        // facets.
        return apolloService.searchFactFinderNg(
            baseSiteId = baseSiteId,
            catalogLocale = locale().toString(),
            language = language(),
            params = params.toModel()
        ).toResponse { searchFactFinderNg.toDomain().filterUnusedFacets() }
    }

    suspend fun searchFactFinderNgVariants(
        categoryId: CategoryId,
        variantFilters: List<FactFinderNgFacetElementInput>,
        page: Page,
        quantity: Quantity = Quantity(25)
    ): SearchFactFinderNgVariants.Variants {
        // toPresent maps only null to Absent, so navigation=false is sent as an explicit present
        // value. The query is the wildcard *, so only the category and the filters narrow the
        // results.
        return apolloService.searchFactFinderNgVariants(
            baseSiteId = baseSiteId,
            language = language(),
            page = page.value.toPresent(),
            quantity = quantity.value.toPresent(),
            query = Query("*").value.toPresent(),
            navigation = false.toPresent(),
            categoryId = categoryId.value.toPresent(),
            filters = variantFilters.toModel().toPresent()
        ).toResponse { searchFactFinderNg.toDomain() }
    }

    /**
     * Up to 100 attributes per product by default; null entries are dropped.
     */
    suspend fun productDetails(
        categoryId: CategoryId,
        ids: List<Id>,
        maxAttributes: Int = 100
    ): List<GetMultipleProductDetailsByIdQuery.Product> {
        // Ids are unwrapped to raw values.
        return apolloService.getMultipleProductDetailsByIdQuery(
            brand = baseSiteId,
            language = language(),
            maxAttributes = maxAttributes.toPresent(),
            categoryId = categoryId.value,
            productIds = ids.map { it.value }.toPresent()
        ).toResponse { getMultipleProductDetailsById?.products.toDomain() }
    }
}
