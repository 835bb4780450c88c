/*
 * Maps every MortarFix tile to DashboardFragment.Action.OpenMortarFix, ignoring the tile argument
 * itself.
 */
package de.daldarel.profiberaterapp.dashboard

internal object MortarFixActionLambda : (Tile.EditableTile.MortarFix) -> DashboardFragment.Action {
    override fun invoke(tile: Tile.EditableTile.MortarFix): DashboardFragment.Action {
        return DashboardFragment.Action.OpenMortarFix
    }
}
