package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoAreaContentScreen
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.SearchResults
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BUILDING_PHOTO_HEIGHT
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Keyboard
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberKeyboardState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.SearchField
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton
import de.daldarel.profiberaterapp.util.compose.rememberFirstFullyVisibleItem
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import de.pelnora.common.feedbacksystem.android.AppBarTitle

@Composable
fun AreasScreenUI(
    items: List<CdAreaListItem>,
    onItemClick: (CdAreaListItem) -> Unit,
    itemKey: (CdAreaListItem) -> Any,
    siteId: SiteId,
    siteName: Name,
    siteAddress: CmcdSiteAddress?,
    searchText: SearchText,
    onSearchTextUpdated: (SearchText) -> Unit,
    siteSearchResult: CdGlobalSearchResult?,
    onSearchResultItemClick: (CdGlobalSearchResultItem) -> Unit,
    shouldScrollToFirstPosition: () -> Boolean,
    areaEndToStartActionButtons: @Composable (CdAreaListItem) -> List<SwipeMenuActionButton<CdSiteViewModel.Event>>,
    onActionClick: (CdSiteViewModel.Event) -> Unit,
    onSwipeRefresh: () -> Unit,
    onAddAreaClicked: () -> Unit,
    onAddAreaActionButtonPaddingValues: PaddingValues,
    dialogContent: @Composable () -> Unit,
    markFloorDialogContent: @Composable () -> Unit,
    spotlights: List<SpotlightDescription>,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    onDuplicate: (CreateDuplicateProps<AreaId>) -> Unit,
    onDelete: (CdAreaListItem) -> Unit,
    onEdit: (AreaId, CmcdAreaPayload) -> Unit,
    siteRole: CmcdSiteRole,
    onMarkFloorAsMarked: (CdAreaListItem) -> Unit,
) {
    val siteImagePainter = rememberImagePainter(siteId.pictureUrl(CMCDContext.CD))
    val lazyListState = rememberLazyListState()
    // Focus is tracked so the add button can be hidden while the user types a search.
    var searchFieldIsFocuses by remember { mutableStateOf(false) }
    val keyboardState by rememberKeyboardState()
    // Captured during composition so pixel conversions can happen inside the effect and the list
    // items, where LocalDensity cannot be read.
    val density = LocalDensity.current
    // Passed to every item so that only the first fully visible area registers the "more
    // functions" spotlight.
    val firstVisibleItemIndex = rememberFirstFullyVisibleItem(lazyListState)
    // Both titles are resolved here because stringResource can only be called during composition,
    // not inside LaunchedEffect.
    val firstItemSpotlightTitle = stringResource(R.string.spotlight_site_more_functions)
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_area)

    AppTheme {
        AppBarTitle(stringResource(R.string.fc_sites), siteName.value)
        // Runs on every recomposition of this block, not just once per screen.
        Log.d("CdSiteFragment", siteName.value)
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // BottomEnd alignment pins the floating button to the lower-right corner above the
            // content column.
            Box(
                modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.defaultBackground()),
                contentAlignment = Alignment.BottomEnd,
            ) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Box {
                        AreaHeader(
                            Modifier
                                .fillMaxWidth()
                                .height(BUILDING_PHOTO_HEIGHT),
                            siteName,
                            siteAddress,
                            siteImagePainter,
                        ) {
                            SearchField(
                                searchText = searchText,
                                onSearchTextUpdated = onSearchTextUpdated,
                                onFocusChanged = { searchFieldIsFocuses = it },
                            )
                        }
                    }
                    // A search result always takes precedence over the area list. The empty-state
                    // screen shows only when there is no search result and no areas.
                    if (siteSearchResult != null) {
                        SearchResults(
                            PaddingValues(top = 16.dp, bottom = 48.dp),
                            searchText,
                            siteSearchResult,
                            onSearchResultItemClick,
                        )
                    } else if (items.isEmpty()) {
                        NoAreaContentScreen()
                    } else {
                        ItemList(
                            Modifier,
                            lazyListState,
                            Arrangement.spacedBy(Spacing.L),
                            PaddingValues(
                                start = Spacing.L,
                                top = Spacing.L,
                                end = Spacing.L,
                                bottom = Spacing.L + Spacing.FloatingActionButton,
                            ),
                            shouldScrollToFirstPosition,
                            onSwipeRefresh,
                            items,
                            itemKey,
                        ) { area ->
                            AreaListItem(
                                item = area,
                                lazyListState = lazyListState,
                                siteRole = siteRole,
                                onDelete = onDelete,
                                onMarkFloorAsMarked = onMarkFloorAsMarked,
                                onClick = onItemClick,
                                onEdit = onEdit,
                                firstVisibleItem = firstVisibleItemIndex,
                                spotlightTitle = firstItemSpotlightTitle,
                                density = density,
                                onSpotlightsUpdates = onSpotlightsUpdates,
                                spotlights = spotlights,
                                onDuplicate = onDuplicate,
                            )
                        }
                    }
                }
                // The add button is hidden while the search field is focused or the keyboard is open
                if (!searchFieldIsFocuses && keyboardState is Keyboard.Closed) {
                    // This state lives inside the conditional block, so it is discarded while the
                    // button is hidden. When the block returns, it starts again from Position()
                    // and the effect above runs again.
                    var actionButtonPosition by remember { mutableStateOf(Position()) }
                    // Re-runs every time the button reports a new position, appending an entry for
                    // the add button to the spotlights list as passed in. The radius is half the
                    // button size in pixels, so it scales with screen density.
                    LaunchedEffect(actionButtonPosition) {
                        onSpotlightsUpdates(
                            spotlights +
                                SpotlightDescription(
                                    actionButtonSpotlightTitle,
                                    actionButtonPosition,
                                    with(density) { Spacing.FloatingActionButton.toPx() / 2 },
                                ),
                        )
                    }
                    // Only roles with the site-create right get the button. Without it, nothing
                    // reports a position, so the position stays at its initial value.
                    if (siteRole.hasRightTo(Right.Site.Create)) {
                        DefaultFloatingActionButton(
                            modifier =
                            Modifier
                                .padding(Spacing.L)
                                .padding(onAddAreaActionButtonPaddingValues)
                                .onInRootPositionedCenteredOffset { actionButtonPosition = it },
                            onClick = onAddAreaClicked,
                        )
                    }
                }
            }
            // The dialogs come after the content box in the outer Box, so they draw on top of it
            // and are centred. The mark-floor dialog draws above the other one.
            dialogContent()
            markFloorDialogContent()
        }
    }
}
