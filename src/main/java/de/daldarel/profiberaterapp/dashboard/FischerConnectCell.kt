/*
 * Renders the FischerConnect tile by passing its component context and the shared render context
 * to DashboardFragment.renderDefaultTile. FischerConnectAction goes in the slot where the other
 * cells pass their tile-to-action object.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View

import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

/**
 * Displays the default layout for the fischerConnect tile
 */

internal class FischerConnectCell(val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.FischerConnect>) -> View {
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.FischerConnect>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, FischerConnectAction)
    }
}
