/*
 * Attaches a click listener to a tile's layout that dispatches, through the render context, the
 * action built from that tile.
 */
package de.daldarel.profiberaterapp.dashboard

import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.FixedAspectRatioFrameLayout

class DefaultTileClickBinder(
    private val renderContext: RenderContext<*, *, FluxComponent.Action>,
    private val action: (Tile.EditableTile) -> FluxComponent.Action
) : (FixedAspectRatioFrameLayout, Tile.EditableTile?) -> Unit {
    override fun invoke(layout: FixedAspectRatioFrameLayout, tile: Tile.EditableTile?) {
        // A null tile skips binding, so any listener already on the layout stays in place.
        tile?.apply {
            // The action is built when the click happens, not at binding time.
            layout.setOnClickListener { renderContext.dispatch(action(tile)) }
        }
    }
}
