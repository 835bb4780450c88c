package de.daldarel.profiberaterapp.dashboard

import android.widget.LinearLayout
import de.pelnora.common.util.ReusableComponent

/**
 * Delegates tile view creation to DashboardFragment.renderTile so it can be passed as a function.
 */
object DefaultTileRenderer : (ReusableComponent.ComponentContext) -> LinearLayout {
    override fun invoke(context: ReusableComponent.ComponentContext): LinearLayout =
            DashboardFragment.renderTile(context)
}
