/*
 * Adapts the event callback into a function of a table item, so it can be passed wherever a
 * (CdTableItem) -> Unit is expected.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem.CdTableItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel.Event

internal class AddTableRowAction(
    private val onEvent: (Event) -> Unit
): (CdTableItem) -> Unit {

    override fun invoke(tableItem: CdTableItem) =
        onEvent(Event.Ui.Table.AddTableRow(tableItem))

}
