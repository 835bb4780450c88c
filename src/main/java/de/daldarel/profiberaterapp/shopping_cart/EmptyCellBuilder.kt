/*
 * Builds the view for an empty list item: a frame layout that fills its parent and holds one text
 * view styled by SetEmptyTextStyle.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatTextView

import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

object EmptyCellBuilder : (ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Empty>) -> View {
    override fun invoke(itemContext: ReusableComponent.ComponentContext<Context, RetailerListFragment.ListItem.Empty>): View =
        itemContext.frameLayout {
            layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
            // The text view wraps its content and is centered horizontally only. Its vertical
            // position comes from the 24 dp top padding that SetEmptyTextStyle adds.
            appCompatTextView { SetEmptyTextStyle(this) }.layoutParams =
                FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER_HORIZONTAL)
        }
}
