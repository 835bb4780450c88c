/*
 * A flux fragment that acts as a navigation item by handing orientation and bar visibility to a
 * helper. Once its store is created, the fragment gives it to the helper, which from then on keeps
 * those values in step with the store's state.
 */
package de.pelnora.common.util.flux

import de.pelnora.common.navigation.NavigationItem
import de.pelnora.common.navigation.NavigationItemState
import de.pelnora.common.navigation.RequestedOrientation
import de.pelnora.common.util.SurveillanceProperty

abstract class NavigationItemFluxFragment<S> : FluxFragment<S>(), NavigationItem
    where S : FluxComponent.TitledState, S : NavigationItemState {

    private val navigationItemHelper = NavigationItemHelper<S>()

    override fun onStoreCreated(store: FluxStore<S>) {
        super.onStoreCreated(store)
        navigationItemHelper.store = store
    }

    // Reads through to the helper on each access, so it reflects the most recently applied state.
    override val requestedOrientation: RequestedOrientation
        get() = navigationItemHelper.requestedOrientation

    override val showAppTopBar: SurveillanceProperty<Boolean>
        get() = navigationItemHelper.showAppTopBar

    override val showBottomNavBar: SurveillanceProperty<Boolean>
        get() = navigationItemHelper.showBottomNavBar
}
