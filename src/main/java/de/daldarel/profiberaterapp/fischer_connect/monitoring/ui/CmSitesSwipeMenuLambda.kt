/*
 * Builds the end-to-start swipe menu buttons for one monitoring summary item by delegating to
 * siteEndToStartActionButtons. Each button is typed with a CmSitesViewModel.Event.Ui.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem.MonitoringSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

internal object CmSitesSwipeMenuLambda : @Composable ((MonitoringSummaryItem) -> List<SwipeMenuActionButton<CmSitesViewModel.Event.Ui>>) {
    /**
     * Because invoke is marked composable, this object can only be called during composition, like
     * any other composable function.
     */
    @Composable
    override fun invoke(item: MonitoringSummaryItem): List<SwipeMenuActionButton<CmSitesViewModel.Event.Ui>> {
        return siteEndToStartActionButtons(item)
    }
}
