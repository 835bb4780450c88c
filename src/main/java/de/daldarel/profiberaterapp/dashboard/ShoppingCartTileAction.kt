/*
 * Maps every shopping-cart tile to OpenShoppingCart; the tile's contents are never read.
 */
package de.daldarel.profiberaterapp.dashboard

object ShoppingCartTileAction : (Tile.EditableTile.ShoppingCartTile) -> DashboardFragment.Action {

    override fun invoke(tile: Tile.EditableTile.ShoppingCartTile): DashboardFragment.Action {
        return DashboardFragment.Action.OpenShoppingCart
    }
}
