/*
 * Renders one monitoring summary row as a composable that takes a list index and an item. It hands
 * the item to ConstructionSiteItemUI, with the shared CmSitesItemOnClickLambda as the click
 * handler.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.ConstructionSiteItemUI
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem.MonitoringSummaryItem

internal object CmSitesItemLambda : @Composable (Int, MonitoringSummaryItem) -> Unit {
    @Composable
    override fun invoke(
        index: Int,
        item: MonitoringSummaryItem,
    ) {
        ConstructionSiteItemUI(
            item = item,
            onItemClick = CmSitesItemOnClickLambda,
        )
    }
}
