package de.daldarel.graphql

import com.apollographql.apollo3.api.Optional
import de.daldarel.graphql.domain.SearchFactFinderNgQuery

/**
 * Null becomes Absent rather than present(null), so the variable is left out of the request.
 */
fun <T : Any> T?.toPresent(): Optional<T> {
    return if (this != null) Optional.present(this) else Optional.Absent
}

// Keeps only the facets whose name is one of the used facet keys.
fun SearchFactFinderNgQuery.SearchFactFinderNg.filterUnusedFacets(): SearchFactFinderNgQuery.SearchFactFinderNg {
    val usedFacetNames = usedFacets.keys
    // If usedFacets is empty, every facet is dropped.
    return copy(facets = facets.filter { facet -> usedFacetNames.contains(facet.factFinderNgFacetFragment.name?.value) })
}
