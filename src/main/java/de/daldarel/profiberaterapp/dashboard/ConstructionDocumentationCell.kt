/*
 * Builds the view for a construction-documentation tile by delegating to
 * DashboardFragment.renderDefaultTile with the stored render context and
 * ConstructionDocumentationAction as the tile-to-action mapping.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

/**
 * The render context is fixed at construction, so one instance can render any number of cells with
 * it.
 */
class ConstructionDocumentationCell(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.ConstructionDocumentation>) -> View {

    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.ConstructionDocumentation>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, ConstructionDocumentationAction)
    }
}
