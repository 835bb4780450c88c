/*
 * Orders facet heads ascending by sortOrder; compareValues ranks null before any non-null value.
 */
package de.daldarel.profiberaterapp.catalog.services

import de.daldarel.profiberaterapp.catalog.model.FacetHead

class FacetHeadSortOrder : Comparator<FacetHead> {
    override fun compare(a: FacetHead, b: FacetHead) = compareValues(a.sortOrder, b.sortOrder)
}
