/*
 * Shows or hides a progress bar by mapping the state's processState to a view visibility through
 * toVisibility.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.widget.ProgressBar

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State

internal object ProgressVisibility
  : (ProgressBar, State) -> Unit {

  override fun invoke(progressBar: ProgressBar, state: State) {
    progressBar.visibility = state.processState.toVisibility()
  }

}
