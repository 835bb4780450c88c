/*
 * Wraps a facet in a no-argument function that returns that same facet on every call.
 */
package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.SearchFactFinderNgQuery

class FacetProvider(private val facet: SearchFactFinderNgQuery.Facet) : () -> SearchFactFinderNgQuery.Facet {
    override fun invoke(): SearchFactFinderNgQuery.Facet = facet
}
