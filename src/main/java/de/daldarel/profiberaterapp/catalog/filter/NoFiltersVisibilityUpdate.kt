package de.daldarel.profiberaterapp.catalog.filter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

/**
 * Shows only if the loaded filter list is empty
 */
internal object NoFiltersVisibilityUpdate : (AppCompatTextView, FilterDialog.State) -> Unit {
    override fun invoke(textView: AppCompatTextView, state: FilterDialog.State) {
        // A null filter list counts as not loaded, so the text stays hidden.
        textView.isVisible = (state.filters?.size ?: 1) == 0
    }
}
