package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.bottom_sheet.DefaultBottomSheet
import de.daldarel.profiberaterapp.bottom_sheet.DefaultBottomSheetEntry
import de.daldarel.profiberaterapp.bottom_sheet.Scrim
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.currentItems
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.R
import kotlinx.coroutines.launch

/**
 * Site view laid out as a bottom-sheet scaffold. The sheet holds site-level actions, each shown
 * only when the site role grants the matching right.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun AreasUi(
    state: CdSiteViewModel.State,
    onEvent: (CdSiteViewModel.Event) -> Unit
) {
    // confirmStateChange returns true, so every sheet state change, whether from a drag or from
    // code, is accepted.
    val bottomSheetScaffoldState =
        rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(
                BottomSheetValue.Collapsed,
                confirmStateChange = { true }
            )
        )
    val coroutineScope = rememberCoroutineScope()
    // The comparison with true turns a missing site or role into false, so nothing is offered.
    val hasTransferRight = state.data.site?.siteRole?.hasRightTo(Right.Site.Transfer) == true
    val hasThirdPartyRight = state.data.site?.siteRole?.hasRightTo(Right.Site.ThirdParty) == true

    // The third-party lambda is always added and draws nothing without the right. This list
    // therefore never ends up empty.
    val bottomSheetItems = buildList<@Composable () -> Unit> {

        // ⭐ ADD OPTIONS DYNAMICALLY
        add {
            if (hasThirdPartyRight) {
                DefaultBottomSheetEntry(
                    titleResourceId = R.string.cd_poi_third_party_products,
                    subtitleResourceId = R.string.cd_create_third_party_subtile,
                    onClick = {
                        coroutineScope.launch {
                            // collapse() suspends until the sheet is closed, so the event is only
                            // sent after the sheet is out of the way.
                            bottomSheetScaffoldState.bottomSheetState.collapse()

                            onEvent(CdSiteViewModel.Event.CreateThirdPartySelected)
                        }
                    },
                )
            }
        }

        // The transfer request carries the user, so this entry is left out when there is no user,
        // even with the transfer right.
        state.data.user?.let { user ->
            if (hasTransferRight) {
                add {
                    DefaultBottomSheetEntry(
                        titleResourceId = R.string.cd_transfer_building_title,
                        subtitleResourceId = R.string.cd_transfer_building_subtitle,
                        onClick = {
                            coroutineScope.launch {
                                bottomSheetScaffoldState.bottomSheetState.collapse()

                                onEvent(CdSiteViewModel.Event.SiteTransferRequestSelected(user))
                            }
                        },
                    )
                }
            }
        }
    }

    // A peek height of 0 keeps the sheet hidden when no right is held. With either right, 60 dp of
    // the sheet stays visible.
    val bottomSheetHeightDp = if (hasTransferRight || hasThirdPartyRight) 60.dp else 0.dp
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    BottomSheetScaffold(
        sheetContent = {
            DefaultBottomSheet(
                header = { /* No header needed */ },
                items = bottomSheetItems,
            )
        },
        scaffoldState = bottomSheetScaffoldState,
        sheetShape = shape,
        // ⭐ SHOW ONLY IF SOMETHING AVAILABLE
        sheetPeekHeight = bottomSheetHeightDp,
        content = { paddingValues ->
            Box {
                val spotlightState = rememberSpotlights()
                var showCreateDialog by remember { mutableStateOf(false) }

                // With no site loaded, rights are checked against CmcdSiteRole.FALLBACK.
                val siteRole = state.data.site?.siteRole ?: CmcdSiteRole.FALLBACK
                val items = state.data.currentItems()
                val siteId = state.data.siteId
                // An empty name stands in until a site is loaded.
                val siteName = state.data.site?.name ?: Name("")
                val siteAddress = state.data.site?.siteAddress
                val searchText = state.data.searchText
                val siteSearchResult = state.data.siteSearchResult
                // The bottom padding equals the peek height, so the list is not covered by the
                // peeking sheet.
                val paddingBottom = PaddingValues(bottom = bottomSheetHeightDp)

                AreasScreenUI(
                    items,
                    { item -> onEvent(CdSiteViewModel.Event.ItemSelected(item)) },
                    { item -> item.id },
                    siteId,
                    siteName,
                    siteAddress,
                    searchText,
                    { text -> onEvent(CdSiteViewModel.Event.SearchTextChanged(text)) },
                    siteSearchResult,
                    { result -> onEvent(CdSiteViewModel.Event.SearchResultSelected(result)) },
                    { state.data.isEditMode },
                    { _, right, _ -> siteRole.hasRightTo(right) },
                    { item -> onEvent(CdSiteViewModel.Event.FilterSelected(item)) },
                    { onEvent(CdSiteViewModel.Event.OpenSiteSelectionClicked) },
                    { showCreateDialog = true },
                    paddingBottom,
                    { AreasTopBar(state = state, onEvent = onEvent) },
                    { AreasFloatingActionButton(state = state, onEvent = onEvent) },
                    spotlightState.value,
                    { spotlights -> spotlightState.value = spotlights },
                    { item -> onEvent(CdSiteViewModel.Event.DeleteItemSelected(item)) },
                    { item -> onEvent(CdSiteViewModel.Event.EditItemSelected(item)) },
                    { item, name -> onEvent(CdSiteViewModel.Event.RenameItem(item, name)) },
                    siteRole,
                    { item -> onEvent(CdSiteViewModel.Event.MoveItemSelected(item)) }
                )

                // The dialog is local UI state. Creating or dismissing closes it, and creating
                // also sends the payload to the view model.
                if (showCreateDialog) {
                    CreateAreaDialog(
                        onCreateArea = { payload ->
                            onEvent(CdSiteViewModel.Event.CreateAreaClicked(payload))
                            showCreateDialog = false
                        },
                        onDismiss = {
                            showCreateDialog = false
                        }
                    )
                }

                // The spotlight overlay is drawn only in the ShowSpotlights state. Dismissing it
                // reports SpotlightShown.
                if (state is CdSiteViewModel.State.ShowSpotlights) {
                    SpotlightScreen(
                        spotlights = spotlightState.value,
                        onSpotlightScreenDismiss = { onEvent(CdSiteViewModel.Event.SpotlightShown) }
                    )
                }
                /* Dark transparent background over the screen if bottom sheet is shown */
                Scrim(
                    color = ModalBottomSheetDefaults.scrimColor,
                    visible = bottomSheetScaffoldState.bottomSheetState.isExpanded,
                    onDismiss = {
                        coroutineScope.launch {
                            // Tapping the scrim while the sheet is expanded collapses the sheet
                            // again.
                            bottomSheetScaffoldState.bottomSheetState.collapse()
                        }
                    }
                )
            }
        }
    )
}
