/*
 * Wraps DashboardFragment.renderTile as a function object, turning a tile's component context into
 * its LinearLayout.
 */
package de.daldarel.profiberaterapp.dashboard

import android.content.Context
import android.widget.LinearLayout
import de.pelnora.common.util.ReusableComponent

object DefaultTileRenderer : (ReusableComponent.ComponentContext<Context, Tile.EditableTile>) -> LinearLayout {
    override fun invoke(context: ReusableComponent.ComponentContext<Context, Tile.EditableTile>): LinearLayout =
            DashboardFragment.renderTile(context)
}
