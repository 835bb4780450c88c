/*
 * Renders a last-chat tile through DashboardFragment.renderDefaultTile, handing it the stored
 * render context and LastChatTileAction as the mapping from tile to action.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

class LastChatTileCell(
    private val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>
) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.LastChatTile>) -> View {

    /**
     * Only the cell changes between calls; the render context and the action mapping stay the
     * same.
     */
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.LastChatTile>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, LastChatTileAction)
    }
}
