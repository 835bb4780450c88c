/*
 * Shows or hides a row layout depending on whether the bound item's advice has a high score.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._LinearLayout

object HighScoreVisibilityUpdater : (_LinearLayout, AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) -> Unit
{
    override fun invoke(layout: _LinearLayout, item: AdviserFamilySearchResultComponent.CategoryFixingAdviceListItem?) {
        // A null item or advice gives a null flag, which is passed to toVisibility as is.
        layout.visibility = item?.categoryFixingAdvice?.hasHighScore.toVisibility()
    }
}
