/*
 * Maps the loading flag in ContactFragment.State onto a progress bar's visibility.
 */
package de.daldarel.profiberaterapp.contact

import android.view.View
import android.widget.ProgressBar

/**
 * Sets the visibility for the loading indicator
 */
internal object LoadingIndicatorVisibility : (ProgressBar, ContactFragment.State) -> Unit {
    override fun invoke(progressBar: ProgressBar, state: ContactFragment.State) {
        // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
        progressBar.visibility = if (state.showLoadingIndicator) View.VISIBLE else View.GONE
    }
}
