/*
 * Dims the category list to 40% opacity while the content state holds a cancellation, and restores
 * full opacity once it is null.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal object AlphaUpdater : (_RecyclerView, ContentState) -> Unit {
    override fun invoke(recyclerView: _RecyclerView, state: ContentState) {
        recyclerView.alpha = if (state.cancellation != null) 0.4f else 1.0f
    }
}
