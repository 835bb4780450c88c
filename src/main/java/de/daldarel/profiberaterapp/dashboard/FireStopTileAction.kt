/*
 * Turns any fire-stop tile into OpenFireStop, whatever the tile holds.
 */
package de.daldarel.profiberaterapp.dashboard

object FireStopTileAction : (Tile.EditableTile.FireStopTile) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.FireStopTile): DashboardFragment.Action {
        return DashboardFragment.Action.OpenFireStop
    }
}
