/*
 * Binds one table item to an add-row callback, so callers get a no-argument function that adds a
 * row to that table.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdTableItemAddRowLambda(
    private val addRow: (cdTableItem: CmcdSectionItem.CdTableItem) -> Unit,
    private val cdTableItem: CmcdSectionItem.CdTableItem
) : () -> Unit {
    override fun invoke() {
        addRow.invoke(cdTableItem)
    }
}
