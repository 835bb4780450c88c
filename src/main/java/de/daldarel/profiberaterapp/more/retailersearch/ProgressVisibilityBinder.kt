/*
 * Shows the progress bar while the dialog state holds a non-null cancellation and hides it
 * otherwise, animating the change inside the given frame layout.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.transition.TransitionManager
import android.view.View
import android.widget.ProgressBar
import org.jetbrains.anko._FrameLayout

internal class ProgressVisibilityBinder(private val frameLayout: _FrameLayout) : (ProgressBar, RetailerFilterDialog.State) -> Unit {
    override fun invoke(progress: ProgressBar, state: RetailerFilterDialog.State) {
        // This must run before the visibility change so the transition captures the old layout.
        TransitionManager.beginDelayedTransition(frameLayout)
        progress.visibility = when {
            state.cancellation != null -> View.VISIBLE
            else -> View.GONE
        }
    }
}
