/*
 * Builds the view for an alternative-entry list cell. It creates a frame layout from the cell's
 * context, and the cell renders AlternativeEntryCellContent into it using the render context
 * shared with the other row kinds.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.CategoryFixingAdviceListItem.AlternativeEntry
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class AlternativeEntryCellView(private val renderContext: RenderContext<Unit, State, Action>)
  : (ReusableComponent.ComponentContext<Context, AlternativeEntry>) -> View {

  override fun invoke(cell: ReusableComponent.ComponentContext<Context, AlternativeEntry>) =
    cell.frameLayout {
      // Match the list's width but wrap the height, so each row is as tall as whatever the content
      // renders.
      layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)

      // Rendering goes through the cell, so the content is bound to the cell's current
      // AlternativeEntry item.
      cell.render(this@frameLayout, AlternativeEntryCellContent(renderContext))
    }
}
