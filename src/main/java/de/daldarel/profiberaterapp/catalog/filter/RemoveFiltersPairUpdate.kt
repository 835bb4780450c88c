/*
 * Clears a facet filter's value but keeps its facet and Boolean flag. For example, (color=red,
 * true) becomes (color=null, true).
 */
package de.daldarel.profiberaterapp.catalog.filter

import de.daldarel.profiberaterapp.catalog.model.FacetFilter

private object RemoveFiltersPairUpdate
    : Function1<Pair<FacetFilter, Boolean>, Pair<FacetFilter, Boolean>>
{
    override fun invoke(pair: Pair<FacetFilter, Boolean>): Pair<FacetFilter, Boolean>
    {
        return pair.copy(first = pair.first.copy(value = null))
    }
}
