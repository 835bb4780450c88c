/*
 * Mirrors orientation and bar visibility from a flux store's state into a navigation item.
 * Assigning a store detaches the previous one, applies the current state at once and then follows
 * later updates.
 */
package de.pelnora.common.util.flux

import de.pelnora.common.navigation.NavigationItem
import de.pelnora.common.navigation.NavigationItemState
import de.pelnora.common.navigation.RequestedOrientation
import de.pelnora.common.util.DefaultSurveillanceProperty
import de.pelnora.common.util.SurveillanceProperty

class NavigationItemHelper<S : NavigationItemState> : NavigationItem {

    var store: FluxStore<S>? = null
    set(value) {
        // Reassigning the same store does nothing, so its observer is not removed and added again.
        if (field == value) {
            return
        }

        // The old store stops updating this helper before the new one takes over.
        field?.removeObservers(this)
        // Assigning null only detaches, and the last mirrored values stay as they are.
        field = value

        // Applies the current state right away instead of waiting for the next change.
        value?.read {
            updateFromState(it)
        }

        value?.addObserver(this) { state, token ->
            if (!token.isCancellationRequested) {
                updateFromState(state)
            }
        }
    }

    /**
     * Until a store is assigned, orientation stays portrait and both bars are shown.
     */
    override var requestedOrientation: RequestedOrientation = RequestedOrientation.PORTRAIT
        private set

    override val showAppTopBar: SurveillanceProperty<Boolean> = DefaultSurveillanceProperty(true)
    override val showBottomNavBar: SurveillanceProperty<Boolean> = DefaultSurveillanceProperty(true)

    private fun updateFromState(state: S) {
        this.requestedOrientation = state.requestedOrientation
        this.showAppTopBar.value = state.showAppBar
        this.showBottomNavBar.value = state.showBottomBar
    }
}
