package de.daldarel.graphql.domain

/**
 * Keeps the text before the last underscore, so "a_b_c" gives "a_b"; a name without one stays
 * whole.
 */
fun SearchFactFinderNgQuery.Facet.displayName(): String =
    factFinderNgFacetFragment.name?.value?.substringBeforeLast("_") ?: ""
