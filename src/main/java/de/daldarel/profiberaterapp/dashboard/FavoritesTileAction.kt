/*
 * Turns any favorites tile into OpenFavorites, whatever the tile holds.
 */
package de.daldarel.profiberaterapp.dashboard

object FavoritesTileAction : (Tile.EditableTile.FavoritesTile) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.FavoritesTile): DashboardFragment.Action {
        return DashboardFragment.Action.OpenFavorites
    }
}
