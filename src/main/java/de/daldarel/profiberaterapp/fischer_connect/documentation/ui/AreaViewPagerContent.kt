/*
 * Builds the area screen's pager with a fixed tab row, holding an overview page and, for some site
 * roles, a firestop page, and lays a spotlight overlay over it when the state asks for one. The
 * page list, a pager state that starts at the stored page index, and handlers built from the
 * state, resources, density and the shared spotlights list all go to PagerScreen. The overlay
 * filters that same spotlights list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.content.res.Resources
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage.TabTitle
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TabRowType

@Composable
fun BoxScope.AreaViewPagerContent(
    state: State,
    onEvent: (Event) -> Unit,
    resources: Resources,
    density: Density,
    spotlights: MutableState<List<SpotlightDescription>>,
) {
    val modifier = Modifier.fillMaxWidth(1f)

    // listOfNotNull drops the firestop page when takeIf returns null, which happens when siteRole
    // is none of the four listed roles; only the overview page at index 0 then remains.
    val pages: List<AreaPage> = listOfNotNull(
        AreaPage.Overview(TabTitle.Icon(R.drawable.ic_area_plan_header)),
        AreaPage.CdFirestop(TabTitle.Icon(R.drawable.ic_fire_stop, R.color.black)).takeIf { state.data.siteRole.isOneOf(CmcdSiteRole.ADMIN, CmcdSiteRole.OFFICE, CmcdSiteRole.EMPLOYEE, CmcdSiteRole.AUDITOR) },
    )

    val tabRowType = TabRowType.Fixed
    // rememberPagerState uses the page index only as the initial page on first composition, so a
    // later change to pageIndex does not move the pager through this call.
    val pagerState = rememberPagerState(state.data.pageIndex)
    val pagerPositionedHandler = PositionedSpotlightHandler(state, resources, density, spotlights)
    val positionHandler = PositionSpotlightHandler(state, density, resources, spotlights)
    // Keyed on onEvent, so recompositions reuse one handler instance until the callback itself
    // changes.
    val eventHandler = remember(onEvent) { SetCurrentTabIndexHandler(onEvent) }
    PagerScreen(
        modifier, pages, state, onEvent,
        false, pagerState,  tabRowType,
        pagerPositionedHandler, positionHandler,
        eventHandler
    )
    if (state is State.ShowSpotlights) {
        // Only the tab bar spotlight and those of the current page are shown
        val filteredSpotlights = spotlights.value.filter {
            val identifier = it.identifier
            // Example: with pageIndex 1, a spotlight identified "TabBar" and one whose
            // PageIdentifier has pageNr 1 are kept, and one with pageNr 0 is dropped.
            identifier == "TabBar" || (identifier is PageIdentifier && identifier.pageNr == state.data.pageIndex)
        }
        val dismissHandler = remember(onEvent) { CloseSpotLightHandler(onEvent) }
        SpotlightScreen(filteredSpotlights, dismissHandler)
    }
}
