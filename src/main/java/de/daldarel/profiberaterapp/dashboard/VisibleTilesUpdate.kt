/*
 * Refills the adapter with only the visible tiles, in their order, so adapter positions count
 * visible tiles and skip hidden ones.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.SimpleAdapter

internal object VisibleTilesUpdate: (SimpleAdapter<Tile.EditableTile>, List<Tile.EditableTile>) -> Unit {

    override fun invoke(adapter: SimpleAdapter<Tile.EditableTile>, tiles: List<Tile.EditableTile>) {
        adapter.setItems(tiles.fold(mutableListOf()) { result, tile ->
            if (tile.tileItem.isVisible) result.add(tile)
            result
        })
    }
}
