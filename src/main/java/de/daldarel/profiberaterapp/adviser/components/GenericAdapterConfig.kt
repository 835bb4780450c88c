/*
 * Configures a SimpleAdapter of advice list items. It binds the adapter to state changes through
 * ComponentStateBinder on createComponentContext, and it installs ItemViewTypeSelector, built on
 * renderContext, to choose each item's cell; both contexts have the same type, and a caller may
 * pass one instance for both.
 */
package de.daldarel.profiberaterapp.adviser.components

import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.SimpleAdapter
import de.pelnora.common.util.flux.RenderContext

class GenericAdapterConfig(
        private val createComponentContext: RenderContext<Unit, State, Action>,
        private val renderContext: RenderContext<Unit, State, Action>
) : (SimpleAdapter<CategoryFixingAdviceListItem>, RecyclerView) -> Unit {
    /**
     * Only the adapter is configured; the RecyclerView argument is not read.
     */
    override fun invoke(genericAdapter: SimpleAdapter<CategoryFixingAdviceListItem>, unused: RecyclerView) {
        with(genericAdapter) {
            // State binding goes through createComponentContext, while cell creation below uses
            // renderContext.
            createComponentContext.onStateChanged(genericAdapter, ComponentStateBinder(createComponentContext))
            itemViewType(ItemViewTypeSelector(renderContext))
        }
    }
}
