/*
 * Shows the layout when the dialog state has future filters and hides it with GONE when they are
 * null; in the GONE branch its enabled flag is left unchanged.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.view.View
import org.jetbrains.anko._FrameLayout

object FutureFiltersVisibility : Function2<_FrameLayout, FilterDialog.State, Unit> {
    override fun invoke(layout: _FrameLayout, state: FilterDialog.State) {
        state.futureFilters?.apply {
            layout.visibility = View.VISIBLE
            // A result count of zero keeps the layout visible but disabled.
            layout.isEnabled = resultCount > 0
        } ?: apply {
            layout.visibility = View.GONE
        }
    }
}
