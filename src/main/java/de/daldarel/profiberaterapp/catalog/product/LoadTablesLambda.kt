/*
 * Renders each load table from the fragment state into a vertical layout, giving each one full
 * width, content height and a -2 dip start margin.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.widget.LinearLayout
import de.pelnora.common.util.flux.RenderContext
import de.daldarel.profiberaterapp.catalog.model.Document
import kotlin.Unit
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

internal class LoadTablesLambda(
  private val renderContext: RenderContext<Unit, ProductTechnicalDataFragment.State, ProductTechnicalDataFragment.Action>
) : (_LinearLayout, ProductTechnicalDataFragment.State) -> Unit {
  override fun invoke(thisOnStateChanged: _LinearLayout, state: ProductTechnicalDataFragment.State) {
    val loadTables = state.loadTables
    if (loadTables != null) {
      with(thisOnStateChanged) {
        // Tables are added only while the layout is empty: a null or empty list adds nothing, so a
        // later non-empty list still renders, while changes after that are ignored.
        if (childCount == 0) {
          if (loadTables.any())
            loadTables.forEach {
              ProductTechnicalDataFragment.renderLoadTable(this, renderContext, it).apply {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                  marginStart = thisOnStateChanged.context.dip(-2)
                }
              }
            }
        }
      }
    }
  }
}
