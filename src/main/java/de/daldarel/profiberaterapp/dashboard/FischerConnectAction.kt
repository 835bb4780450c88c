/*
 * Maps every FischerConnect tile to OpenFischerConnect; the tile's contents are never read.
 */
package de.daldarel.profiberaterapp.dashboard

object FischerConnectAction : (Tile.EditableTile.FischerConnect) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.FischerConnect): DashboardFragment.Action {
        return DashboardFragment.Action.OpenFischerConnect
    }
}
