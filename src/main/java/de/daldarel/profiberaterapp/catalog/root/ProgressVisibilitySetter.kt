package de.daldarel.profiberaterapp.catalog.root

import android.widget.ProgressBar
import de.pelnora.common.util.extensions.toVisibility

/**
 * Shows or hides the progress bar according to the given state value.
 */
internal object ProgressVisibilitySetter : (ProgressBar, Boolean) -> Unit {

    override fun invoke(progress: ProgressBar, visible: Boolean) {
        progress.visibility = visible.toVisibility()
    }
}
