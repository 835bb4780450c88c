/*
 * Connects the result-list adapter to the component. When invoked with an adapter, it registers a
 * ListStateHandler with onStateChanged on the creation context. It then installs a CellSelector,
 * built on the separate render context, which picks each item's cell.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

internal class AdapterConfigurer(
  private val createComponentContext: RenderContext<Unit, FirestopCategoriesSearchResultComponent.State, FirestopCategoriesSearchResultComponent.Action>,
  private val renderContext: RenderContext<Unit, FirestopCategoriesSearchResultComponent.State, FirestopCategoriesSearchResultComponent.Action>
) : (SimpleAdapter<CategoryFixingAdviceListItem>, RecyclerView) -> Unit {

  override fun invoke(adapter: SimpleAdapter<CategoryFixingAdviceListItem>, recyclerView: RecyclerView) {
    // The list handler uses the creation context, while every cell view gets the render context
    // passed in separately.
    createComponentContext.onStateChanged(adapter, ListStateHandler(createComponentContext))

    adapter.itemViewType(CellSelector(renderContext))
  }

}
