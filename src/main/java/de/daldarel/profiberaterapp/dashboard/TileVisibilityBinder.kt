/*
 * Sets a tile badge frame's visibility by mapping the tile to an optional count string and passing
 * the result to toVisibility.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._FrameLayout

object TileVisibilityBinder : (_FrameLayout, Tile.EditableTile?) -> Unit {
    override fun invoke(view: _FrameLayout, tile: Tile.EditableTile?) {
        view.visibility =
            when (tile) {
                is Tile.EditableTile.ShoppingCartTile -> {
                    // Web shopping carts give null even when they hold items: isWebShoppingCart
                    // true with count 5 still yields null, unlike the badge text binder.
                    if (!tile.isWebShoppingCart && tile.shoppingCartCount > 0) {
                        tile.shoppingCartCount.toString()
                    } else {
                        null
                    }
                }
                is Tile.EditableTile.FavoritesTile -> {
                    if (tile.favoritesCount > 0) {
                        tile.favoritesCount.toString()
                    } else {
                        null
                    }
                }
                else -> {
                    // Other tile types and a null tile also give null.
                    null
                }
            }.toVisibility()
    }
}
