/*
 * Wraps one fixed facet as a no-argument function that returns that same facet on every call.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery

internal class FacetSupplier(private val facet: SearchFactFinderNgQuery.Facet) :
    () -> SearchFactFinderNgQuery.Facet {
    override fun invoke(): SearchFactFinderNgQuery.Facet {
        return facet
    }
}
