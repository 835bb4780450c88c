/*
 * Makes the progress bar visible only while processState equals ProcessState.Loading. Any other
 * process state maps through toVisibility on false.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.widget.ProgressBar
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.toVisibility

internal class ProgressVisibilityOnStateChanged : (ProgressBar, AdviserSearchResultComponent.State) -> Unit {
    override fun invoke(onStateChanged: ProgressBar, state: AdviserSearchResultComponent.State) {
        onStateChanged.visibility = (state.processState == ProcessState.Loading).toVisibility()
    }
}
