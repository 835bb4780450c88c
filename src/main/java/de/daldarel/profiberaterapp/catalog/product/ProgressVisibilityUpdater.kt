/*
 * Shows the progress bar while state.cancellation is non-null and hides it otherwise, animating
 * the change.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.transition.TransitionManager
import android.view.View
import android.widget.ProgressBar

import org.jetbrains.anko._FrameLayout

class ProgressVisibilityUpdater(private val frameLayout: _FrameLayout) : (ProgressBar, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(progressBar: ProgressBar, state: LocalRetailerFilterDialog.State) {
    // Starting a delayed transition on the enclosing frame before the visibility changes makes the
    // framework animate the show or hide instead of snapping.
    TransitionManager.beginDelayedTransition(frameLayout)
    progressBar.visibility = if (state.cancellation != null) View.VISIBLE else View.GONE
  }
}
