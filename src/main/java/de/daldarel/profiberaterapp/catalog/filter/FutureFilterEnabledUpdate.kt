/*
 * Enables the image view only when the pending filter selection yields at least one result; a null
 * selection counts as zero, so the view is disabled.
 */
package de.daldarel.profiberaterapp.catalog.filter

import androidx.appcompat.widget.AppCompatImageView

internal object FutureFilterEnabledUpdate : (AppCompatImageView, FilterDialog.State) -> Unit {
    override fun invoke(view: AppCompatImageView, state: FilterDialog.State) {
        view.isEnabled = (state.futureFilters?.resultCount ?: 0) > 0
    }
}
