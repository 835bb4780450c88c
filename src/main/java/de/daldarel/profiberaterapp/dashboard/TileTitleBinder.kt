/*
 * Writes the tile item's title, resolved with the cell's context, into a text view.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

import de.pelnora.common.util.ReusableComponent

internal class TileTitleBinder(
        private val cell: ReusableComponent.ComponentContext<Context, Tile.EditableTile>): (AppCompatTextView, Tile.EditableTile?) -> Unit {

    override fun invoke(onUpdate: AppCompatTextView, tile: Tile.EditableTile?) {
        // A null tile or item sets null text.
        onUpdate.text = tile?.tileItem?.title(cell.ctx)
    }
}
