/*
 * Maps a string key to its facet elements, which may contain nulls.
 */
package de.daldarel.graphql.domain

typealias FilterCollection = Map<String, List<FactFinderNgFacetFragment.Element?>>
