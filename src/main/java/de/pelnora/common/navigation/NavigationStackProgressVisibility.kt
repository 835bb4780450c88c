/*
 * Shows the progress frame layout when the state's showProgress flag is set, and otherwise sets it
 * to GONE so it takes no space in the layout.
 */
package de.pelnora.common.navigation

import android.view.View

import org.jetbrains.anko._FrameLayout

/**
 * Sets the visibility of the progress indicator
 */
internal object NavigationStackProgressVisibility : (_FrameLayout, NavigationStackComponent.State) -> Unit {
    override fun invoke(progressBar: _FrameLayout, state: NavigationStackComponent.State) {
        progressBar.visibility = if (state.showProgress) View.VISIBLE else View.GONE
    }
}
