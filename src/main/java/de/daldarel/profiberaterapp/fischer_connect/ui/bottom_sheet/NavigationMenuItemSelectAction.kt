/*
 * Wraps one navigation menu item as a deferred action. When it is given an event callback, it
 * passes a NavigationMenuItemAction for that item, together with the callback, to
 * onNavigationItemAction.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

internal class NavigationMenuItemSelectAction(
    private val item: CdProtocolNavigationMenuItem,
) : ((AreaViewModel.Event) -> Unit) -> Unit {
    override fun invoke(onEvent: (AreaViewModel.Event) -> Unit) =
        onNavigationItemAction(
            AreaViewBottomSheetLayouts.NavigationMenuItemAction(item),
            onEvent,
        )
}
