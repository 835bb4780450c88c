/*
 * Converts generated GraphQL facet elements into domain elements and clears a domain element's
 * selection. Both return new objects rather than mutating their input.
 */
@file:JvmName("FactFinderNgFacetFragmentKt")

package de.daldarel.graphql.domain

// Clears the selection state while keeping text, hit count and absolute bounds.
fun FactFinderNgFacetFragment.Element.reset(): FactFinderNgFacetFragment.Element {
    return copy(
        selectedBool = SelectedBool(false),
        selectedMaxValue = null,
        selectedMinValue = null,
        selected = Selected(false),
        selectable = Selectable(true)
    )
}

fun List<de.daldarel.graphql.models.fragment.FactFinderNgFacetFragment.Element?>.toDomain(): List<FactFinderNgFacetFragment.Element> {
    // Null entries are dropped and a missing hit count becomes 0. Selected bounds pass through
    // toString before wrapping, and selected and selectable take their defaults.
    return filterNotNull().map { element ->
        FactFinderNgFacetFragment.Element(
            text = element.text?.let { Text(it) },
            totalHits = TotalHits(element.totalHits ?: 0),
            selectedBool = element.selectedBool?.let { SelectedBool(it) },
            absoluteMaxValue = element.absoluteMaxValue?.let { AbsoluteMaxValue(it) },
            absoluteMinValue = element.absoluteMinValue?.let { AbsoluteMinValue(it) },
            selectedMaxValue = element.selectedMaxValue?.toString()?.let { SelectedMaxValue(it) },
            selectedMinValue = element.selectedMinValue?.toString()?.let { SelectedMinValue(it) }
        )
    }
}
