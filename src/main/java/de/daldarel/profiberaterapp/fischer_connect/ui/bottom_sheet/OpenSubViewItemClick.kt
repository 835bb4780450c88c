/*
 * A click handler for one menu item: each call invokes the toggle callback with false as isOpen
 * and an OpenSubViewItemAction that wraps the item.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel

internal class OpenSubViewItemClick(
    private val toggleSheetVisibilityAndAction: (
        isOpen: Boolean,
        action: ((AreaViewModel.Event) -> Unit) -> Unit,
    ) -> Unit,
    private val item: CdProtocolNavigationMenuItem,
) : () -> Unit {

    override fun invoke() {
        toggleSheetVisibilityAndAction(false, OpenSubViewItemAction(item = item))
    }
}
