/*
 * Binds a navigation menu item into a no-argument callback that calls
 * toggleSheetVisibilityAndAction with false and that item's select action.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

private class ToggleSheetAndSelectItemAction(
    private val toggleSheetVisibilityAndAction: (Boolean, ((AreaViewModel.Event) -> Unit) -> Unit) -> Unit,
    private val item: CdProtocolNavigationMenuItem,
) : () -> Unit {
    /**
     * The select action is only built here; running it is left to toggleSheetVisibilityAndAction.
     */
    override fun invoke() =
        toggleSheetVisibilityAndAction(
            false,
            NavigationMenuItemSelectAction(item),
        )
}
