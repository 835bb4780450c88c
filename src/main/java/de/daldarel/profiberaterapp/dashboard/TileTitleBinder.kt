package de.daldarel.profiberaterapp.dashboard

import androidx.appcompat.widget.AppCompatTextView
import de.pelnora.common.util.ReusableComponent

class TileTitleBinder(
    private val context: ReusableComponent.ComponentContext
) : (AppCompatTextView, Tile.EditableTile?) -> Unit {
    override fun invoke(view: AppCompatTextView, tile: Tile.EditableTile?) {
        // The title becomes null when there is no tile or no tile item.
        view.text = tile?.tileItem?.title(context.ctx)
    }
}
