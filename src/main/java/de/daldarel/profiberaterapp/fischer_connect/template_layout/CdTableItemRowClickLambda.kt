/*
 * Binds a row-click callback to a fixed table item, so callers pass only the clicked row index.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdTableItemRowClickLambda(
    private val rowClicked: (Int, CmcdSectionItem.CdTableItem) -> Unit,
    private val cdTableItem: CmcdSectionItem.CdTableItem,
) : (Int) -> Unit {

    override fun invoke(rowIndex: Int) {
        rowClicked(rowIndex, cdTableItem)
    }
}
