/*
 * Shows or hides the show-more layout on each call, based on the state's showMoreResultsLayout
 * flag converted by the imported toVisibility extension.
 */
package de.daldarel.profiberaterapp.adviser.components

import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State
import de.pelnora.common.util.extensions.toVisibility
import org.jetbrains.anko._LinearLayout

object ShowMoreVisibilityUpdater : (_LinearLayout, State) -> Unit {
    override fun invoke(linearLayout: _LinearLayout, state: State) {
        linearLayout.visibility = state.showMoreResultsLayout.toVisibility()
    }
}
