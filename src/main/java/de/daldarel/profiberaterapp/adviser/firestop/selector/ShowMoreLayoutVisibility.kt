/*
 * Shows or hides the show-more linear layout according to the state's showMoreResultsLayout flag,
 * converted to a view visibility by toVisibility.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import de.pelnora.common.util.extensions.toVisibility

import org.jetbrains.anko._LinearLayout

internal object ShowMoreLayoutVisibility
  : (_LinearLayout, FirestopCategoriesSearchResultComponent.State) -> Unit {

  override fun invoke(layout: _LinearLayout, state: FirestopCategoriesSearchResultComponent.State) {
    layout.visibility = state.showMoreResultsLayout.toVisibility()
  }

}
