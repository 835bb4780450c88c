/*
 * Renders the area list screen of a monitoring site. A header shows the site photo, name, address
 * and a search field. Below it comes a no-results message, an empty-state screen, or a
 * swipe-refreshable list of areas. An add button floats in the bottom-end corner, and a dialog
 * slot sits on top. All data, flags and callbacks come from the caller, and this code only routes
 * them to child composables. Spotlight descriptions for the list items and for the add button go
 * back through onSpotlightsUpdates together with the current spotlights, so the caller keeps the
 * spotlight list.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density

import coil.compose.AsyncImagePainter

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoAreaContentScreen
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BUILDING_PHOTO_HEIGHT
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Keyboard
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.util.compose.FullyFirstVisibleItem
import de.daldarel.profiberaterapp.util.compose.InfoView
import de.daldarel.profiberaterapp.util.compose.SearchText

/**
 * hasNoFilterResults is invoked in the branch below on every recomposition, so its answer is read
 * fresh each time instead of being captured once. searchFieldIsFocused and keyboardState are read
 * through .value, so changes to them recompose this body.
 */
@Composable
internal fun AreasScreenUILastStep(
    dialogContent: @Composable () -> Unit,
    siteRole: CmcdSiteRole,
    onAddAreaClicked: () -> Unit,
    hasNoFilterResults: () -> Boolean,
    areas: List<CmAreaListItem>,
    lazyListState: LazyListState,
    shouldScrollToFirstPosition: () -> Boolean,
    onSwipeRefresh: () -> Unit,
    itemKey: (CmAreaListItem) -> Any,
    siteName: String,
    siteAddress: CmcdSiteAddress,
    siteImagePainter: AsyncImagePainter,
    searchFieldIsFocused: MutableState<Boolean>,
    searchText: String,
    onSearchTextUpdated: (SearchText) -> Unit,
    onDelete: (CmAreaListItem) -> Unit,
    onListItemClick: (CmAreaListItem) -> Unit,
    onEdit: (AreaId, CmcdAreaPayload) -> Unit,
    firstVisibleItemIndex: FullyFirstVisibleItem,
    firstItemSpotlightTitle: String,
    density: Density,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    spotlights: List<SpotlightDescription>,
    keyboardState: MutableState<Keyboard>,
    actionButtonSpotlightTitle: String,
) {
    // The outer Box stacks its children in order, which puts dialogContent above everything else
    // on the screen.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The Column fills this Box, so BottomEnd alignment in practice only places the floating
        // action button in the bottom-end corner.
        Box(
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colors.defaultBackground()),
            contentAlignment = Alignment.BottomEnd,
        ) {
            Column(Modifier.fillMaxSize()) {
                Box {
                    // The search field is passed as the header's trailing content, so the header
                    // itself decides where the search field sits over the photo.
                    AreaHeader(
                        Modifier
                            .fillMaxWidth()
                            .height(BUILDING_PHOTO_HEIGHT),
                        siteName,
                        siteAddress,
                        siteImagePainter,
                    ) {
                        SearchFieldHeader(
                            searchFieldIsFocused,
                            searchText,
                            onSearchTextUpdated,
                        )
                    }
                }
                // Order matters here. If a search has no matches, the no-results message wins,
                // even when areas is empty. NoAreaContentScreen appears only when there is no such
                // filter state and areas is empty. For example, with three areas and a search that
                // matches none, the message is shown. With zero areas and no active filter, the
                // empty screen is shown.
                if (hasNoFilterResults()) InfoView(
                    Modifier.padding(top = Spacing.XXL),
                    stringResource(R.string.fc_search_no_results),
                )
                else if (areas.isEmpty()) NoAreaContentScreen()
                else ItemList(
                    Modifier,
                    lazyListState,
                    Arrangement.spacedBy(Spacing.L),
                    // extra bottom space keeps the last item clear of the floating action button
                    PaddingValues(Spacing.L, Spacing.L, Spacing.L, Spacing.L + Spacing.floatingActionButton),
                    shouldScrollToFirstPosition,
                    onSwipeRefresh,
                    areas,
                    itemKey,
                ) { index, area ->
                    AreaListItem(
                        area,
                        index,
                        lazyListState,
                        firstVisibleItemIndex,
                        firstItemSpotlightTitle,
                        density,
                        onSpotlightsUpdates,
                        spotlights,
                        onListItemClick,
                        onDelete,
                        onEdit,
                    )
                }
            }
            // The button and its spotlight update are composed only while the search field is
            // unfocused and the keyboard is closed. Focusing search removes this block, and the
            // remembered position returns to Position() when the block comes back.
            if (!searchFieldIsFocused.value && keyboardState.value is Keyboard.Closed) {
                // This value persists across recompositions only while this block stays in
                // composition.
                val fabPosition = remember { mutableStateOf(Position()) }
                // the action button spotlight follows the current position of the FAB
                LaunchedEffect(fabPosition.value) {
                    // The effect restarts each time fabPosition.value changes. It first runs with
                    // the default Position(), before any placement has been reported.
                    updateActionButtonSpotlight(
                        actionButtonSpotlightTitle,
                        density,
                        fabPosition,
                        onSpotlightsUpdates,
                        spotlights,
                    )
                }
                // Without the Area.Create right, no button is placed. In that case fabPosition
                // keeps its default, and the effect runs only with that value.
                if (siteRole.hasRightTo(Right.Area.Create)) {
                    // Each reported placement offset is written into fabPosition, which restarts
                    // the spotlight effect above with the new offset.
                    DefaultFloatingActionButton(
                        Modifier
                            .padding(Spacing.L)
                            .onInRootPositionedCenteredOffset { fabPosition.value = it },
                        onClick = onAddAreaClicked,
                    )
                }
            }
        }
        // This slot is drawn last in the outer Box, so any dialog it emits covers the list, the
        // header and the button.
        dialogContent()
    }
}
