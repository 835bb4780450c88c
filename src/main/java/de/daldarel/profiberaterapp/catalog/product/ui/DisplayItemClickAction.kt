/*
 * Wraps one display item and an event sink as a no-argument function; each call sends
 * DisplayItemClicked carrying that item.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.catalog.product.ProductHomeComponent.DisplayItem
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event

internal class DisplayItemClickAction(
    private val displayItem: DisplayItem,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    override fun invoke() = onEvent(Event.Ui.Portrait.DisplayItemClicked(item = displayItem))
}
