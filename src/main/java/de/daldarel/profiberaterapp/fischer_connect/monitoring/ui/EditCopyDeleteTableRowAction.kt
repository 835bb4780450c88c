/*
 * Adapts the event callback into a two-argument function that bundles a row index and its table
 * item into one edit/copy/delete row event.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdTableItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event

internal class EditCopyDeleteTableRowAction(
    private val onEvent: (Event) -> Unit
): (Int, CdTableItem) -> Unit {

    /**
     * The index is forwarded as given, with no range check here.
     */
    override fun invoke(rowIndex: Int, tableItem: CdTableItem) =
        onEvent(Event.Ui.Table.EditCopyDeleteTableRow(rowIndex, tableItem))

}
