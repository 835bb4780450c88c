/*
 * Tiles match by id alone; two nulls also count as equal.
 */
package de.daldarel.profiberaterapp.dashboard

internal object TileIdComparison: (Tile?, Tile?) -> Boolean {

    override fun invoke(a: Tile?, b: Tile?): Boolean =
            a?.id == b?.id
}
