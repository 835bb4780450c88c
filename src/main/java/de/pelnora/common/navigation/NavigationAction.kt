package de.pelnora.common.navigation

import de.pelnora.common.util.flux.FluxComponent

/**
 * Sealed, so a when over these actions can be exhaustive without an else branch.
 */
sealed class NavigationAction : FluxComponent.Action {

    /**
     * A class which manages the title in Activity
     * @param title an appBar title Text
     * @param subTitle a subTitle Text
     */
    class UpdateTitle(
        val title: String?,
        val subTitle: String?
    ) : NavigationAction()

    /**
     * A class which calls to select a bottomBar tab
     * @param tab select tab index
     */
    class SelectTab(
        val tab: Int, val index: Int
    ) : NavigationAction()
}
