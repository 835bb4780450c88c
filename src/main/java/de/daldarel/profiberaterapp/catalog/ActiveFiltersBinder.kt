/*
 * Renders the active-filter area of the search result from a pair of filter info and an expand
 * flag. The filters that carry a value go to the active filters component. The list view shows
 * only when such filters exist and expansion is on, and the title view shows when headers are
 * enabled and filters exist.
 */
package de.daldarel.profiberaterapp.catalog

import android.view.View
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.daldarel.profiberaterapp.catalog.filter.ActiveFiltersComponent
import de.daldarel.profiberaterapp.catalog.model.FilterInfo
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.extensions.toVisibility
import kotlin.jvm.internal.Ref

/**
 * Both view holders must be filled before the first call; an empty holder makes invoke throw
 * UninitializedPropertyAccessException.
 */
internal class ActiveFiltersBinder(
    private val activeFiltersComponent: Ref.ObjectRef<ActiveFiltersComponent?>,
    private val filtersTitleView: Ref.ObjectRef<View?>,
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (View, Pair<FilterInfo?, Boolean>) -> Unit {
    override fun invoke(listView: View, pair: Pair<FilterInfo?, Boolean>) {
        val (filterInfo, expandFilters) = pair
        // Only filters that currently carry a value are shown as active
        val data = filterInfo?.filters?.filter { it.hasValue() } ?: emptyList()
        (activeFiltersComponent.element
            ?: throw UninitializedPropertyAccessException("lateinit property activeFiltersComponent has not been initialized")).setData(data)
        // Example: two valued filters with expandFilters false hide the list while the title can
        // still show.
        listView.visibility = (data.any() && expandFilters).toVisibility()
        (filtersTitleView.element
            ?: throw UninitializedPropertyAccessException("lateinit property filtersTitleView has not been initialized")).visibility =
            (renderContext.args.showHeaders && data.any()).toVisibility()
    }
}
