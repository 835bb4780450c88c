/*
 * Renders a facade-adviser tile through DashboardFragment.renderDefaultTile, with
 * FacadeAdviserAction supplying the action this tile stands for.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

class FacadeAdviserCell(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.FacadeAdviser>) -> View {

    /**
     * Each call reuses the same render context; only the cell context changes between calls.
     */
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.FacadeAdviser>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, FacadeAdviserAction)
    }
}
