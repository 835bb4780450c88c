/*
 * Builds the view for one drawer row with Anko: a clickable horizontal row, then a one-pixel-high
 * divider. The row holds an optional icon, a title that takes the free width and a trailing arrow.
 * Each child is configured by its own binder, which registers update callbacks on the cell so the
 * view can be rebound to another ListItem.
 */
package de.daldarel.profiberaterapp.main

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.ListItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.resourceIdAttribute
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.support.v4._DrawerLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

internal class DrawerItemCell(
    private val drawerLayout: _DrawerLayout
) : (ReusableComponent.ComponentContext<Context, ListItem>) -> View {

    override fun invoke(cell: ReusableComponent.ComponentContext<Context, ListItem>): View {
        return with(cell) {
            verticalLayout {
                linearLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                    padding = dip(16)
                    // The theme's selectable background gives the row its pressed feedback.
                    backgroundResource = context.resourceIdAttribute(android.R.attr.selectableItemBackground)
                    // The click handler is registered for updates, so each bound item gets a
                    // listener for that item.
                    onUpdate(ListItemClickBinder(cell, drawerLayout))

                    appCompatImageView(init = IconCellBinder(cell)).lParams(wrapContent, dip(40)) {
                        gravity = Gravity.CENTER_VERTICAL
                        marginEnd = dip(16)
                    }

                    // A weight of 1 lets the title fill whatever width the icon and arrow leave.
                    appCompatTextView(init = TitleCellBinder(cell)).lParams(matchParent, wrapContent, weight = 1f) {
                        gravity = Gravity.CENTER_VERTICAL
                    }

                    appCompatImageView(init = BackArrowBinder(cell)).lParams(wrapContent, dip(40)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }

                view {
                    backgroundColorResource = R.color.colorSoftGray
                }.lParams(width = matchParent, height = dip(1)) {
                    // The divider is inset by 16dp, the same as the row's padding, so it lines up
                    // with the row content.
                    leftMargin = dip(16)
                }
            }
        }
    }
}
