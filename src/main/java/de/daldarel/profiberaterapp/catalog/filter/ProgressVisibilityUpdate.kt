/*
 * Shows the progress bar only while progress is active, and animates the change.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.transition.TransitionManager
import android.widget.ProgressBar
import androidx.core.view.isVisible
import org.jetbrains.anko._FrameLayout

internal class ProgressVisibilityUpdate(
        private val frameLayout: _FrameLayout
) : (ProgressBar, FilterDialog.State) -> Unit {
    override fun invoke(bar: ProgressBar, state: FilterDialog.State) {
        // This call must come before the visibility change so the frame layout's transition can
        // record the layout before and after the change.
        TransitionManager.beginDelayedTransition(frameLayout)
        bar.isVisible = state.progress?.first == true
    }
}
