package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

/** Runs the navigation menu item action for [item] with the given event handler. */
internal class NavigationItemEventLambda(
    private val item: CdProtocolNavigationMenuItem,
) : (((AreaViewModel.Event) -> Unit)) -> Unit {
    /**
     * Each call builds a fresh NavigationMenuItemAction for the same item and passes onEvent
     * through unchanged.
     */
    override fun invoke(onEvent: (AreaViewModel.Event) -> Unit) {
        onNavigationItemAction(
            AreaViewBottomSheetLayouts.NavigationMenuItemAction(item), onEvent
        )
    }
}
