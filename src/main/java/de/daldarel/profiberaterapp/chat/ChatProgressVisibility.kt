/*
 * Sets the progress bar's visibility from whether the state's process state is Loading, mapping
 * that boolean through toVisibility; every other process state maps as false.
 */
package de.daldarel.profiberaterapp.chat

import android.widget.ProgressBar

import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.toVisibility

object ChatProgressVisibility : (ProgressBar, ChatFragment.State) -> Unit {

    override fun invoke(
        progressBar: ProgressBar,
        state: ChatFragment.State
    ) {
        progressBar.visibility = (state.processState == ProcessState.Loading).toVisibility()
    }
}
