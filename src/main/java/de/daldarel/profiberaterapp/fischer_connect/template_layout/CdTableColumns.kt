/*
 * Builds one flexible column per section of the table item's columns, titled by that section's
 * title. Subtitles come only from the section's parameter items, in order, using each display name
 * and its id value as row index. Other item types are dropped, and null is passed as each
 * subtitle's second argument.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.ui.common.FlexibleColumn

class CdTableColumns(private val cdTableItem: CmcdSectionItem.CdTableItem) :
    () -> List<FlexibleColumn> {
    override fun invoke() = cdTableItem.columns.sections.map {
        FlexibleColumn(
            Title(it.title.value),
            it.items
                .filterIsInstance<CmcdSectionItem.CmcdParameterItem>()
                .map {
                    FlexibleColumn.SubTitle(
                        Title(it.displayName.value),
                        null,
                        rowIndex = it.id.value,
                    )
                },
        )
    }
}
