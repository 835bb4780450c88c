/*
 * Compares two tiles by id only; two null tiles count as equal.
 */
package de.daldarel.profiberaterapp.dashboard

object TileIdsEqual : (Tile.EditableTile?, Tile.EditableTile?) -> Boolean {

    override fun invoke(a: Tile.EditableTile?, b: Tile.EditableTile?): Boolean {
        return a?.id == b?.id
    }
}
