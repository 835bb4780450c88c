/*
 * Wraps a navigation menu item as a callback that takes an event dispatcher and hands the item to
 * the navigation-item handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

private class OpenSubViewAction(
    private val item: CdProtocolNavigationMenuItem
): (onEventDispatch: (event: AreaViewModel.Event) -> Unit) -> Unit {
    /**
     * Each call wraps the stored item in a new NavigationMenuItemAction before passing it on with
     * the dispatcher.
     */
    override fun invoke(onEventDispatch: (event: AreaViewModel.Event) -> Unit) {
        onNavigationItemAction(AreaViewBottomSheetLayouts.NavigationMenuItemAction(item), onEventDispatch)
    }
}
