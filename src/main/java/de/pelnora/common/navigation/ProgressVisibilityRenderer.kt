/*
 * Shows the progress overlay while state.showProgress is true; otherwise GONE removes it from
 * layout entirely.
 */
package de.pelnora.common.navigation

import android.view.View
import org.jetbrains.anko._FrameLayout

internal object ProgressVisibilityRenderer: (_FrameLayout, DialogControllerComponent.State) -> Unit {
    override fun invoke(progressLayout: _FrameLayout, state: DialogControllerComponent.State) {
        progressLayout.visibility = if (state.showProgress) View.VISIBLE else View.GONE
    }

}
