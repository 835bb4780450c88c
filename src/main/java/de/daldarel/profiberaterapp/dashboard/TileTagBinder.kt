/*
 * Tags each row layout with its tile's item; a null tile leaves the old tag.
 */
package de.daldarel.profiberaterapp.dashboard

import org.jetbrains.anko._LinearLayout

internal object TileTagBinder: (_LinearLayout, Tile.EditableTile?) -> Unit {

    override fun invoke(onUpdate: _LinearLayout, tile: Tile.EditableTile?) {
        tile?.let {
            onUpdate.tag = tile.tileItem
        }
    }
}
