package de.daldarel.profiberaterapp.catalog

import androidx.compose.runtime.MutableState
import de.daldarel.graphql.domain.SearchFactFinderNgQuery
import de.daldarel.graphql.domain.Selected
import de.daldarel.graphql.domain.SelectedBool
import de.daldarel.graphql.domain.SelectedMaxValue
import de.daldarel.graphql.domain.SelectedMinValue
import de.pelnora.common.util.extensions.copy
import kotlin.ranges.ClosedFloatingPointRange

/**
 * A lambda function to process the range selection changes to the selected "virtual facet" and executes them on invocation.
 *
 * @property facet the facet that contains the virtual range
 * @property min the minimum value of the range
 * @property max the maximum value of the range
 * @property rangeState the state of the range slider
 * @property onFacetChange the routine to execute on change
 */
class CategoryRangeApply(
    private val onFacetChange: (SearchFactFinderNgQuery.Facet) -> Unit,
    private val facet: SearchFactFinderNgQuery.Facet,
    private val min: Float,
    private val max: Float,
    private val rangeState: MutableState<ClosedFloatingPointRange<Float>>
) : () -> Unit {
    /**
     * The element list must not be empty, because first() throws NoSuchElementException on an
     * empty list.
     */
    override fun invoke() {
        // The range counts as selected only when it differs from the full min..max span. For
        // example, with min 0 and max 100, 0..100 is unselected and 10..100 is selected. Floats
        // are compared exactly. The bounds are always written, as strings such as "10.0".
        val selected = rangeState.value
        // replace the first element with the selected range
        val updatedElements = facet.factFinderNgFacetFragment.elements.first().let { element ->
            facet.factFinderNgFacetFragment.elements.copy(
                0,
                element.copy(
                    selectedBool = SelectedBool(selected.start != min || selected.endInclusive != max),
                    // we need to set the min/max value too
                    selectedMinValue = SelectedMinValue(selected.start.toString()),
                    selected = Selected(selected.start != min || selected.endInclusive != max),
                    selectedMaxValue = SelectedMaxValue(selected.endInclusive.toString())
                )
            )
        }

        // now we construct the copy of the fact finder parameters
        val updatedFacet = facet.copy(
            factFinderNgFacetFragment = facet.factFinderNgFacetFragment.copy(
                elements = updatedElements
            )
        )

        // propagate the change
        onFacetChange(updatedFacet)
    }
}
