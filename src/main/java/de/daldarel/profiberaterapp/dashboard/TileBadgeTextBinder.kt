/*
 * Sets a tile's badge text from its shopping cart or favorites count and shows the number only
 * when it is positive.
 */
package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView

object TileBadgeTextBinder : (AppCompatTextView, Tile.EditableTile?) -> Unit {
    override fun invoke(view: AppCompatTextView, tile: Tile.EditableTile?) {
        view.text =
            when (tile) {
                is Tile.EditableTile.ShoppingCartTile -> {
                    // Count 3 shows "3"; a count of 0 or below gives an empty string.
                    if (tile.shoppingCartCount > 0) {
                        tile.shoppingCartCount.toString()
                    } else {
                        ""
                    }
                }
                is Tile.EditableTile.FavoritesTile -> {
                    if (tile.favoritesCount > 0) {
                        tile.favoritesCount.toString()
                    } else {
                        ""
                    }
                }
                else -> {
                    // Other tile types and a null tile set null text instead of an empty string.
                    null
                }
            }
    }
}
