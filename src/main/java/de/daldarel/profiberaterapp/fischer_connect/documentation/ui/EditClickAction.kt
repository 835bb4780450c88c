/*
 * Turns a click on one third-party product list item into a no-argument action that sends an edit
 * event for that item to the given event handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopThirdPartyProductListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel

/**
 * Holds the handler and item so the action can be passed where a plain click lambda is expected.
 */
class EditClickAction(
    private val onEvent: (ThirdPartyProductsViewModel.Event) -> Unit,
    private val item: CdFirestopThirdPartyProductListItem
) : () -> Unit {
    /**
     * Only the item id is passed on.
     */
    override fun invoke() =
        onEvent(ThirdPartyProductsViewModel.Event.Ui.Edit(item.id))
}
