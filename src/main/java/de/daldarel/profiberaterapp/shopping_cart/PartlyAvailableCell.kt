/*
 * Builds the view for a PartlyAvailable list row: a vertical layout with 8dp vertical and 24dp
 * horizontal padding, centered horizontally. It holds a title text view above the description text
 * view, and both are set up from the same cell context.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.Gravity
import android.view.View
import de.daldarel.profiberaterapp.shopping_cart.RetailerListFragment.ListItem.PartlyAvailable
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding

internal object PartlyAvailableCell : (ReusableComponent.ComponentContext<Context, PartlyAvailable>) -> View {
    override fun invoke(cell: ReusableComponent.ComponentContext<Context, PartlyAvailable>) = cell.verticalLayout {
        verticalPadding = dip(8)
        horizontalPadding = dip(24)
        gravity = Gravity.CENTER_HORIZONTAL

        appCompatTextView(init = TitleTextCell(cell))
        appCompatTextView(init = PartlyAvailableTextCell(cell))
    }
}
