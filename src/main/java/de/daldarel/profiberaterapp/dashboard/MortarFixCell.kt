/*
 * Renders the MortarFix tile through DashboardFragment.renderDefaultTile. It passes the cell's
 * component context, the shared render context and MortarFixActionLambda, which turns the tile
 * into Action.OpenMortarFix.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.view.View

import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

/**
 * Displays the clickable layout for the mortar fix tile
 */

internal class MortarFixCell(val renderContext: RenderContext<DashboardFragment.RenderArgs, DashboardFragment.State, DashboardFragment.Action>) : (ReusableComponent.ComponentContext<Context, Tile.EditableTile.MortarFix>) -> View {
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile.MortarFix>): View {
        return DashboardFragment.renderDefaultTile(cell, renderContext, MortarFixActionLambda)
    }
}
