/*
 * Returns a copy of a facet-filter pair whose filter carries the given value, with the pair's
 * Boolean left as it was.
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.catalog.model.Filter
import kotlin.Pair
import kotlin.jvm.functions.Function1

internal class ChangeFacetValue(private val value: Filter.Value) :
    Function1<Pair<FacetFilter, Boolean>, Pair<FacetFilter, Boolean>> {
    override fun invoke(item: Pair<FacetFilter, Boolean>) = item.copy(first = item.first.copy(value = value))
}
