/*
 * Renders a shopping-cart tile with the shared default tile renderer, supplying
 * ShoppingCartTileAction so the renderer knows which action the tile stands for.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

class ShoppingCartTileCell(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.ShoppingCartTile>) -> View {

    /**
     * The stored render context is passed on unchanged, so all cells from one instance share it.
     */
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.ShoppingCartTile>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, ShoppingCartTileAction)
    }
}
