/*
 * Sets an image view's icon to the resource id the tile's item resolves with the component's
 * context.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import de.pelnora.common.util.ReusableComponent

class TileIconBinder(
    private val context: ReusableComponent.ComponentContext<Context, Tile.EditableTile>
): (AppCompatImageView, Tile.EditableTile?) -> Unit {
    override fun invoke(view: AppCompatImageView, tile: Tile.EditableTile?) {
        // A null tile or tileItem falls back to resource id 0.
        view.setImageResource(tile?.tileItem?.iconId(context.ctx) ?: 0)
    }
}
