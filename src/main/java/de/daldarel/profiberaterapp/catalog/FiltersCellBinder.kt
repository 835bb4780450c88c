/*
 * Updates the expandable filters cell each time it is called with the expand flag, giving the cell
 * the localized filters title together with the current expanded state.
 */
package de.daldarel.profiberaterapp.catalog

import android.view.View
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.Action
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.RenderArgs
import de.daldarel.profiberaterapp.catalog.SearchResultComponent.State
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

internal class FiltersCellBinder(
    private val filtersCell: Ref.ObjectRef<ExpandableResultCell?>,
    private val renderContext: RenderContext<RenderArgs, State, Action>,
) : (View, Boolean) -> Unit {
    /**
     * The view argument is not used; the cell holder must already be filled, otherwise
     * UninitializedPropertyAccessException is thrown.
     */
    override fun invoke(view: View, expandFilters: Boolean) {
        (filtersCell.element
            ?: throw UninitializedPropertyAccessException("lateinit property filtersCell has not been initialized")).setData(
            ExpandableResultCell.Data(
                renderContext.ctx.getString(R.string.filters),
                expandFilters
            )
        )
    }
}
