/*
 * Wraps an injected ApolloClient in three suspend calls. Each call builds one generated query
 * object from its arguments and awaits execute(). No state is kept besides the client, so the
 * calls are independent and may run in any order. Responses are returned raw, and callers unwrap
 * them, for example with the toResponse extension.
 */
package de.daldarel.graphql

import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Optional
import de.daldarel.graphql.model.FactFinderNgParamsModel
import de.daldarel.graphql.models.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.models.SearchFactFinderNgQuery
import de.daldarel.graphql.models.SearchFactFinderNgVariantsQuery
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput

/**
 * The client comes from outside, so its server URL and any other setup are fixed wherever it is
 * built, for instance by createApolloClient.
 */
class ApolloService(private val apolloClient: ApolloClient) {
    /**
     * Copies each FactFinderNgParamsModel field one-to-one into the query. Only the site id,
     * catalog locale and language arrive as separate arguments, and the two Any-typed ids pass
     * through unchanged.
     */
    suspend fun searchFactFinderNg(
        baseSiteId: Any,
        catalogLocale: Any,
        language: String,
        params: FactFinderNgParamsModel
    ): ApolloResponse<SearchFactFinderNgQuery.Data> =
        apolloClient.query(
            SearchFactFinderNgQuery(
                baseSiteId = baseSiteId,
                catalogLocale = catalogLocale,
                language = language,
                accessToken = params.accessToken,
                userId = params.userId,
                page = params.page,
                quantity = params.quantity,
                query = params.query,
                navigation = params.navigation,
                categoryId = params.categoryId,
                filters = params.filters,
                extraFilters = params.extraFilters,
                includeUnselectedFacets = params.includeUnselectedFacets,
                noSearch = params.noSearch,
                noFacets = params.noFacets,
                noVariants = params.noVariants,
                variantsWithoutFamily = params.variantsWithoutFamily,
                getPrice = params.getPrice
            )
        ).execute()

    /**
     * Takes every variable directly instead of through a params model. Optional.Absent leaves a
     * variable out of the request entirely, while Optional.Present(null) sends an explicit null.
     * So the three defaulted filter arguments are omitted unless the caller supplies them.
     */
    suspend fun searchFactFinderNgVariants(
        baseSiteId: Any,
        language: String,
        page: Optional<Int?>,
        quantity: Optional<Int?>,
        query: Optional<String?>,
        navigation: Optional<Boolean?>,
        categoryId: Optional<String?>,
        filters: Optional<List<FactFinderNgFacetElementInput>?> = Optional.Absent,
        extraFilters: Optional<List<FactFinderNgFacetElementInput>?> = Optional.Absent,
        variantsWithoutFamily: Optional<Boolean?> = Optional.Absent
    ): ApolloResponse<SearchFactFinderNgVariantsQuery.Data> =
        apolloClient.query(
            SearchFactFinderNgVariantsQuery(
                baseSiteId = baseSiteId,
                language = language,
                page = page,
                quantity = quantity,
                query = query,
                navigation = navigation,
                categoryId = categoryId,
                filters = filters,
                extraFilters = extraFilters,
                variantsWithoutFamily = variantsWithoutFamily
            )
        ).execute()

    /**
     * Only brand, language and categoryId are always sent. maxAttributes, productIds and
     * noSitecoreLinks default to Absent and are then left out of the request, so no id list is
     * sent unless one is given.
     */
    suspend fun getMultipleProductDetailsByIdQuery(
        brand: Any,
        language: String,
        maxAttributes: Optional<Int?> = Optional.Absent,
        categoryId: String,
        productIds: Optional<List<String>?> = Optional.Absent,
        noSitecoreLinks: Optional<Boolean?> = Optional.Absent
    ): ApolloResponse<GetMultipleProductDetailsByIdQuery.Data> =
        apolloClient.query(
            GetMultipleProductDetailsByIdQuery(
                brand = brand,
                language = language,
                maxAttributes = maxAttributes,
                categoryId = categoryId,
                productIds = productIds,
                noSitecoreLinks = noSitecoreLinks
            )
        ).execute()
}
