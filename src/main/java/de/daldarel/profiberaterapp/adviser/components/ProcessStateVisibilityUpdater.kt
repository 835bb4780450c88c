/*
 * Sets the progress bar's visibility on each call from the state's processState, using that
 * value's toVisibility conversion.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.widget.ProgressBar
import de.daldarel.profiberaterapp.adviser.components.AdviserFamilySearchResultComponent.State

object ProcessStateVisibilityUpdater : (ProgressBar, State) -> Unit {
    override fun invoke(progressBar: ProgressBar, state: State) = with(progressBar) {
        visibility = state.processState.toVisibility()
    }
}
