package de.daldarel.profiberaterapp.catalog

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Name
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.reset

// Replaces the facet with the same name and mirrors its first selected element into the search filters.
fun CategoryFilterViewModel.State.Data.updateFacet(updatedFacet: SearchFactFinderNgQuery.Facet) = copy(
    facets = facets.map { facet ->
        facet.takeUnless {
            // Facets are matched by name, but filters by field name; a facet with no match is not
            // added.
            facet.factFinderNgFacetFragment.name == updatedFacet.factFinderNgFacetFragment.name
        } ?: updatedFacet
    },
    factFinderNgParams = factFinderNgParams.run {
        val selected = updatedFacet.factFinderNgFacetFragment.elements.any { it.selected.value }
        // Inside this initializer, filters still means the current params' list; the copy at the
        // end stores the new one.
        val filters: List<FactFinderNgFacetElementInput> = when (selected) {
            true -> {
                // Only the first selected element becomes a filter; any later selections are
                // dropped.
                val element = updatedFacet.factFinderNgFacetFragment.elements.first { it.selected.value }
                val updatedElement = FactFinderNgFacetElementInput(
                    associatedFieldName = updatedFacet.factFinderNgFacetFragment.associatedFieldName,
                    name = Name(element.text?.value.orEmpty()),
                    selected = Selected(true),
                    selectedMaxValue = element.selectedMaxValue,
                    selectedMinValue = element.selectedMinValue,
                )

                val old = filters.find {
                    it.associatedFieldName == updatedFacet.factFinderNgFacetFragment.associatedFieldName
                }
                // Upsert by field name: every filter with that field is replaced, otherwise the
                // new one is appended.
                when (old) {
                    null -> filters + updatedElement
                    else -> filters.map {
                        if (it.associatedFieldName == updatedFacet.factFinderNgFacetFragment.associatedFieldName) {
                            updatedElement
                        } else {
                            it
                        }
                    }
                }
            }
            // With nothing selected, all filters for this field are removed.
            false -> filters.mapNotNull { element ->
                element.takeUnless {
                    updatedFacet.factFinderNgFacetFragment.associatedFieldName == element.associatedFieldName
                }
            }
        }
        copy(filters = filters)
    },
)

/**
 * Clears selection on facets sharing the filter's field and drops that field's filters.
 */
fun CategoryFilterViewModel.State.Data.resetFilter(filter: FactFinderNgFacetElementInput) =
    copy(
        facets = facets.map { facet ->
            facet.takeUnless {
                it.factFinderNgFacetFragment.associatedFieldName == filter.associatedFieldName
            } ?: facet.copy(
                factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                    elements = facet.factFinderNgFacetFragment.elements.map { reset(it) },
                ),
            )
        },
        factFinderNgParams = factFinderNgParams.copy(
            filters = factFinderNgParams.filters.filter { element ->
                element.associatedFieldName != filter.associatedFieldName
            },
        ),
    )

/**
 * Resets every facet element and empties all filters.
 */
fun CategoryFilterViewModel.State.Data.resetAllFilter() =
    copy(
        facets = facets.map { facet ->
            facet.copy(
                factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                    elements = facet.factFinderNgFacetFragment.elements.map { reset(it) },
                ),
            )
        },
        factFinderNgParams = factFinderNgParams.copy(filters = emptyList()),
    )
