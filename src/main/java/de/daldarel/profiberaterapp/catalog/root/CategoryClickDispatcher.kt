/*
 * Turns a clicked list position into an OpenCategoryClick content action sent through the render
 * context. The position is resolved later, when ContentActionDispatcher reads the stored state.
 */
package de.daldarel.profiberaterapp.catalog.root

import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentAction
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.ContentState
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment.RenderContentArgs
import de.pelnora.common.util.flux.RenderContext

internal class CategoryClickDispatcher(
    private val context: RenderContext<RenderContentArgs, ContentState, ContentAction>
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        context.dispatch(ContentAction.OpenCategoryClick(index))
    }
}
