/*
 * Exposes a table item's rows as a no-argument function that reads dataTableRows on each call and
 * returns what it holds then.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem

class CdTableItemRowsLambda(
    private val cdTableItem: CmcdSectionItem.CdTableItem,
) : () -> List<Map<String, String>> {

    override fun invoke(): List<Map<String, String>> {
        return cdTableItem.dataTableRows
    }
}
