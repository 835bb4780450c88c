/*
 * Shows the progress bar only while the dashboard state's processState is Loading; any other state
 * gives false to toVisibility.
 */
package de.daldarel.profiberaterapp.dashboard

import android.widget.ProgressBar
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.toVisibility

object ProgressVisibilityUpdater : (ProgressBar, DashboardFragment.State) -> Unit {

    override fun invoke(progressBar: ProgressBar, state: DashboardFragment.State) {
        progressBar.visibility = (state.processState == ProcessState.Loading).toVisibility()
    }

}
