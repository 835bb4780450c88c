/*
 * Pushes a list of editable tiles into a SimpleAdapter by handing the whole list to setItems.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.SimpleAdapter

object AdapterItemsUpdater : (SimpleAdapter<Tile.EditableTile>, List<Tile.EditableTile>) -> Unit {

    override fun invoke(adapter: SimpleAdapter<Tile.EditableTile>, tiles: List<Tile.EditableTile>) {
        adapter.setItems(tiles)
    }
}
