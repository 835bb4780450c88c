/*
 * Draws one area list entry with ConstructionSiteAreaItemUI, passing the raw area item through
 * unchanged and handing the click callback to that row. Unlike the building row, it builds no
 * wrapper.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem

internal class SelectFloorItemContent(
    private val onItemClick: (AreaListItem) -> Unit
) : @Composable (CmAreaListItem) -> Unit {
    @Composable
    override operator fun invoke(item: CmAreaListItem) {
        ConstructionSiteAreaItemUI(
            item = item,
            onItemClick = onItemClick,
        )
    }
}
