/*
 * Prepares a SimpleAdapter for the firestop search results by installing the cell selector and
 * subscribing the adapter to state changes, so each new state refills the list.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.adviser.services.FirestopAdviseUseCase
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.recyclerview.v7._RecyclerView

internal class GenericAdapterSetup(
    private val renderContext: RenderContext<*, FirestopSearchResultComponent.State, FirestopSearchResultComponent.Action>,
    private val recyclerView: _RecyclerView,
    private val onProductBundleCellClick: (List<String>, List<FirestopAdviseUseCase>, Int?) -> Unit
) :
    (SimpleAdapter<FirestopSearchResultComponent.ListItem>, RecyclerView) -> Unit {
    override fun invoke(
        genericAdapter: SimpleAdapter<FirestopSearchResultComponent.ListItem>,
        it: RecyclerView
    ) {
        // The selector and the state listener share the constructor's recycler view, and the
        // selector passes the click callback to both cell factories.
        genericAdapter.itemViewType(CellTypeSelector(recyclerView, onProductBundleCellClick))
        renderContext.onStateChanged(genericAdapter, StateChangedListener(recyclerView))
    }
}
