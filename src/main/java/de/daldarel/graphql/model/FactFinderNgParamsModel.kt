/*
 * Bundles request parameters in Apollo's Optional wrapper, which keeps an omitted value (Absent)
 * apart from one explicitly set, including to null. Only userId must be given, and every other
 * field defaults to Absent. Both filter lists use the generated GraphQL facet input type.
 */
package de.daldarel.graphql.model

import com.apollographql.apollo3.api.Optional
import de.daldarel.graphql.models.type.FactFinderNgFacetElementInput as FGFactFinderNgFacetElementInput

/**
 * accessToken's inner type is non-nullable String, so unlike the other optional fields it cannot
 * hold Present(null). As a data class, copy(page = Optional.present(2)) changes one field and
 * keeps the rest.
 */
data class FactFinderNgParamsModel(
    val accessToken: Optional<String> = Optional.Absent,
    val userId: String,
    val page: Optional<Int?> = Optional.Absent,
    val quantity: Optional<Int?> = Optional.Absent,
    val query: Optional<String?> = Optional.Absent,
    val navigation: Optional<Boolean?> = Optional.Absent,
    val categoryId: Optional<String?> = Optional.Absent,
    val filters: Optional<List<FGFactFinderNgFacetElementInput>?> = Optional.Absent,
    val extraFilters: Optional<List<FGFactFinderNgFacetElementInput>?> = Optional.Absent,
    val includeUnselectedFacets: Optional<Boolean?> = Optional.Absent,
    val noSearch: Optional<Boolean?> = Optional.Absent,
    val noFacets: Optional<Boolean?> = Optional.Absent,
    val noVariants: Optional<Boolean?> = Optional.Absent,
    val variantsWithoutFamily: Optional<Boolean?> = Optional.Absent,
    val getPrice: Optional<Boolean?> = Optional.Absent
)
