/*
 * Makes a progress bar show visible results out of the total. Max becomes the response's
 * resultCount, and progress becomes the component's shared visibleAdviserCategoryResults counter,
 * not a value from the state.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.widget.ProgressBar

import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State

internal object ResultProgressUpdater
  : (ProgressBar, State) -> Unit {

  override fun invoke(progressBar: ProgressBar, state: State) {
    // Without a response the bar keeps its previous max and progress.
    state.firestopAdvisedCategoriesResponse?.also {
      progressBar.max = it.resultCount
      progressBar.progress = FirestopCategoriesSearchResultComponent.visibleAdviserCategoryResults
    }
  }

}
