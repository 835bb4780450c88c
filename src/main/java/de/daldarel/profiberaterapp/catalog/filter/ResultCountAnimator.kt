/*
 * Passes the future filters' result count to FilterDialog.animateView for the given layout; when
 * the state has no future filters, nothing is animated.
 */
package de.daldarel.profiberaterapp.catalog.filter

import org.jetbrains.anko._LinearLayout

object ResultCountAnimator : Function2<_LinearLayout, FilterDialog.State, Unit> {
    override fun invoke(layout: _LinearLayout, state: FilterDialog.State) {
        state.futureFilters?.let { futureFilters ->
            FilterDialog.animateView(layout, futureFilters.resultCount)
        }
    }
}
