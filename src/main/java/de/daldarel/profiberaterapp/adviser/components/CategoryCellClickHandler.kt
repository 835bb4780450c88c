/*
 * Turns a tap on a category cell into an OpenCategoryCell action with the tapped ids and
 * dispatches it on the render context.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.flux.RenderContext

class CategoryCellClickHandler(
    private val renderContext: RenderContext
) : (ids: List<String>) -> Unit {
    override fun invoke(ids: List<String>) {
        renderContext.dispatch(AdviserSearchResultComponent.Action.OpenCategoryCell(ids),)
    }
}
