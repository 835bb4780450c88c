/*
 * Rebuilds the operating-principle list inside a linear layout. Every call first removes the old
 * rows. A null operating principle then hides the layout. Otherwise the layout is shown with one
 * horizontal row per item, each a dash bullet beside a label that wraps.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import de.daldarel.profiberaterapp.catalog.model.NamedLists
import de.pelnora.common.util.extensions.appCompatTextView
import kotlin.Unit
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

object OperatingPrincipleItemsList : (_LinearLayout, NamedLists.Content.OperatingPrinciple?) -> Unit by { layout, operatingPrinciple ->
    layout.removeAllViews()

    /**
     * Because the views are cleared first, repeated calls with new state never leave stale rows,
     * and a null value leaves the layout empty as well as gone.
     */
    if (operatingPrinciple != null)
    {
        // An operating principle whose item list is empty still makes the layout visible, just
        // with no rows in it.
        layout.visibility = View.VISIBLE

        // One row per item: a dash followed by the item text.
        operatingPrinciple.value.items
            .map { item ->
                layout.linearLayout {
                    appCompatTextView(init = DashPlaceholder)
                        .lparams(wrapContent, wrapContent) {
                            gravity = Gravity.START or Gravity.TOP
                            // An 8dp gap keeps the dash apart from the item text.
                            marginEnd = dip(8)
                        }
                    // Zero width with weight 1 gives the label all the row width left after the
                    // dash, so long item text wraps instead of running past the edge.
                    appCompatTextView(init = ItemLabel(item))
                        .lparams(width = 0, weight = 1f)
                        {
                            gravity = Gravity.START or Gravity.TOP
                        }
                }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                    // Each row spans the full width with 12dp below it. For example, three items
                    // give three rows, each followed by a 12dp gap, the last included.
                    bottomMargin = layout.dip(12)
                }
            }
    }
    else
    {
        layout.visibility = View.GONE
    }
}
