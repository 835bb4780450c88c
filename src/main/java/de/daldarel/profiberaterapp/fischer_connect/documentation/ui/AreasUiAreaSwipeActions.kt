/*
 * Supplies, as a composable function object, the swipe-menu buttons for one area list item, built
 * from that item and the site role fixed at construction.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

@Suppress("SpellCheckingInspection")
private class AreasUiAreaSwipeActions(private val siteRole: CmcdSiteRole) :
    @Composable (CdAreaListItem) -> List<SwipeMenuActionButton<CdSiteViewModel.Event>> {
    @Composable
    override fun invoke(item: CdAreaListItem): List<SwipeMenuActionButton<CdSiteViewModel.Event>> =
        areaEndToStartActionButtons(item, siteRole)
}
