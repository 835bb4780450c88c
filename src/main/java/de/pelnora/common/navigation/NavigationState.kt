package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

/**
 * State of Navigation.
 */
interface NavigationState : FluxComponent.State {
    /**
     * The current title of the navigation stack
     */
    val currentTitle: String?

    /**
     * The current sub-title of the navigation stack
     */
    val currentSubTitle: String?

    /**
     * The currently selected tab
     */
    val selectedTab: Int
}
