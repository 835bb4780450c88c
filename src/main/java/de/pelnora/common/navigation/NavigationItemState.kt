/*
 * Flux state for an item's requested orientation and bar visibility.
 */
package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

interface NavigationItemState : FluxComponent.State {
    val requestedOrientation: RequestedOrientation
    val showAppBar: Boolean
    val showBottomBar: Boolean
}
