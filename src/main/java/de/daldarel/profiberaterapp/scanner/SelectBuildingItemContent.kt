/*
 * Draws one site summary as a construction-site list row. It wraps the raw summary item before
 * display and sends clicks to the supplied handler.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmSiteSummariesItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.ConstructionSiteItemUI
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem

internal class SelectBuildingItemContent(
    private val onItemClick: (SummaryItem) -> Unit
) : @Composable (CmSiteSummariesItem) -> Unit {
    @Composable
    override operator fun invoke(item: CmSiteSummariesItem) {
        // Builds a new MonitoringSummaryItem wrapper around the raw item each time this row is
        // composed.
        ConstructionSiteItemUI(
            item = SummaryItem.MonitoringSummaryItem(item),
            onItemClick = onItemClick,
        )
    }
}
