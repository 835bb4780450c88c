/*
 * Shows one construction site with its areas as a Compose screen inside a fragment, driven by the
 * site view model's state and sending user actions back to it as events. The fragment passes
 * rendering to a composable that gets the current state and an event sink. AreasScreen picks the
 * content for each state. AreasUi wraps the list in a bottom sheet scaffold whose options depend
 * on the user's rights. AreasScreenUI lays out the site header with its search field, then search
 * results, an empty screen or the area list, plus a create button and dialogs. Spotlight
 * descriptions live in one remembered list in AreasUi; the list item content and the create button
 * update it with their positions, and the spotlight overlay reads it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.pelnora.common.util.extensions.withArguments
import android.view.Menu

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.RequestRefreshDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.util.extensions.exhaustive
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.bottom_sheet.DefaultBottomSheet
import de.daldarel.profiberaterapp.bottom_sheet.DefaultBottomSheetEntry
import de.daldarel.profiberaterapp.bottom_sheet.Scrim
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.currentItems
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import kotlinx.coroutines.launch
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResult
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalSearchResultItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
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
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.SearchField
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton
import de.daldarel.profiberaterapp.util.compose.rememberFirstFullyVisibleItem
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Country
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CdListItemUI
import coil.compose.AsyncImagePainter
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.dimmedBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CmcdDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem

/**
 * The view model gets the fragment's arguments through Koin's parametersOf. Coming back to this
 * fragment from the back stack sends RequestRefresh, so the site data is reloaded after a child
 * screen closes. Screen properties are delegated to a shared default object, and HasSpotlights
 * supplies the spotlight menu helper used in dynamicMenu.
 */
class CdSiteFragment : ViewModelFragment<CdSiteViewModel.State, CdSiteViewModel.Event, CdSiteViewModel.Request>(
    viewModelType = CdSiteViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    returnedFromBackstackEvent = { _, _ -> RequestRefreshDocumentationEvent.RequestRefresh }

), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {

    // The framework calls this with each new state and the event sink; all drawing is handed to
    // cdSiteThemeContent.
    override val compose: @Composable (CdSiteViewModel.State, (CdSiteViewModel.Event) -> Unit) -> Unit = compose { state, onEvent ->
        cdSiteThemeContent(state, onEvent)
    }

    // Called with the options menu, which may be null. The spotlight entry is added first in the
    // red colour resource. The returned builder ignores the state and maps the menu action to
    // QuestionMarkMenuIconPressed, which the view model receives like any other UI event.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<CdSiteViewModel.State, CdSiteViewModel.Event> {
        addSpotlightMenu(menu = menu, iconColor = R.color.fischer_red)
        return DynamicMenuBuilder { _ ->
            triggers(CdSiteViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        /**
         * The given State.Data is attached with withArguments. Those arguments reach the view
         * model through viewModelParameters, so a new screen starts from this data rather than
         * from an empty state.
         */
        fun newInstance(data: CdSiteViewModel.State.Data) = CdSiteFragment().withArguments(data)
    }
}

// Picks the content to show for each state of the site view model.
@Composable
internal fun AreasScreen(state: CdSiteViewModel.State, onEvent: (CdSiteViewModel.Event) -> Unit) {
    // Every state that keeps the site on screen renders AreasUi, and each one differs only in what
    // the view model does next. InvalidatedAccessToken, GoToRoot and UpdateRequired draw nothing
    // here. Calling exhaustive() turns the when into an expression, so the compiler rejects it
    // once a new State subclass is added without a branch.
    when (state) {
        is CdSiteViewModel.State.LoadContent,
        is CdSiteViewModel.State.Show,
        is CdSiteViewModel.State.DeleteArea,
        is CdSiteViewModel.State.DeleteAreaConfirmation,
        is CdSiteViewModel.State.MarkFloor,
        is CdSiteViewModel.State.MarkFloorConfirm,
        is CdSiteViewModel.State.OpenConstructionSiteArea,
        is CdSiteViewModel.State.AddConstructionSiteArea,
        is CdSiteViewModel.State.AcceptDataProcessingAgreement,
        is CdSiteViewModel.State.ShowSpotlights,
        is CdSiteViewModel.State.CreateDuplicates,
        is CdSiteViewModel.State.CreateArea,
        is CdSiteViewModel.State.UpdateArea,
        is CdSiteViewModel.State.PerformSiteSearch,
        is CdSiteViewModel.State.OpenSearchResultItem,
        is CdSiteViewModel.State.OpenTransferBuilding,
        is CdSiteViewModel.State.OpenThirdPartyProducts -> AreasUi(state, onEvent)

        is CdSiteViewModel.State.ShowRequestError -> RequestErrorScreen(
            modifier = Modifier.padding(Spacing.L),
            requestError = state.requestError
        )

        is CdSiteViewModel.State.ProcessingAgreementDenied -> {
            // The background renders previousState through AreasScreen again, so the site stays
            // visible behind the dialog. Dismissing leaves to the documentation root, and
            // confirming sends the agreement event.
            ProcessAgreementDialog(
                onDismiss = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                onConfirm = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
                backgroundLayout = { AreasScreen(state.previousState, onEvent) }
            )
        }


        is CdSiteViewModel.State.InvalidatedAccessToken,
        is CdSiteViewModel.State.GoToRoot,
        is CdSiteViewModel.State.UpdateRequired -> {}
    }.exhaustive()
}

@Composable
@OptIn(ExperimentalMaterialApi::class)
fun AreasUi(
    state: CdSiteViewModel.State,
    onEvent: (CdSiteViewModel.Event) -> Unit
) {
    // The sheet starts collapsed, and a confirmStateChange that returns true lets every drag or
    // tap change the sheet's value.
    val bottomSheetScaffoldState =
        rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(
                BottomSheetValue.Collapsed,
                confirmStateChange = { true }
            )
        )
    // collapse() is a suspend function, so the sheet callbacks need a scope tied to this
    // composition to call it.
    val coroutineScope = rememberCoroutineScope()
    // With no site or no role yet, the safe call yields null and "== true" turns that into false,
    // so neither option is offered until the site has loaded.
    val hasTransferRight = state.data.site?.siteRole?.hasRightTo(Right.Site.Transfer) == true
    val hasThirdPartyRight = state.data.site?.siteRole?.hasRightTo(Right.Site.ThirdParty) == true

    // Each lambda becomes one row of the sheet. The third-party lambda is always added and checks
    // its right when it composes, so without the right it draws nothing. The transfer lambda is
    // added only when both a user and the right are present.
    val bottomSheetItems = buildList<@Composable () -> Unit> {

        // ⭐ ADD OPTIONS DYNAMICALLY
        add {
            if (hasThirdPartyRight) {
                DefaultBottomSheetEntry(
                    titleId = R.string.cd_poi_third_party_products,
                    descriptionId = R.string.cd_create_third_party_subtile,
                    onClick = {
                        coroutineScope.launch {
                            // The collapse is awaited before the event is sent, so the sheet has
                            // finished closing before the view model reacts.
                            bottomSheetScaffoldState.bottomSheetState.collapse()

                            onEvent(CdSiteViewModel.Event.Ui.OpenThirdPartyProducts)
                        }
                    },
                )
            }
        }

        // The transfer event has to carry the user. With a null user, no transfer row is added
        // even when the right is granted.
        state.data.user?.let { user ->
            if (hasTransferRight) {
                add {
                    DefaultBottomSheetEntry(
                        titleId = R.string.cd_transfer_building_title,
                        descriptionId = R.string.cd_transfer_building_subtitle,
                        onClick = {
                            coroutineScope.launch {
                                bottomSheetScaffoldState.bottomSheetState.collapse()

                                // The user captured from state.data at composition time goes into
                                // the event.
                                onEvent(CdSiteViewModel.Event.Ui.OpenTransferBuilding(user))
                            }
                        },
                    )
                }
            }
        }
    }

    // The peek height is 60 dp when either right is granted and 0 dp when neither is. For example,
    // a role with only the transfer right gives 60 dp, so the sheet's top edge shows; a role with
    // neither right gives 0 dp, so no part of the sheet is visible while collapsed.
    val bottomSheetHeightDp = if (hasTransferRight || hasThirdPartyRight) 60.dp else 0.dp
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // The main screen is the scaffold content, and the sheet slides over it from the bottom with
    // 16 dp rounded top corners.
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
                // The spotlight list is held here, above AreasScreenUI, so the positions reported
                // by the list item and the create button and the overlay drawn below all share one
                // value.
                val spotlightState = rememberSpotlights()
                // Whether the create dialog is open is kept only as local UI state and never
                // reaches the view model. A plain remember loses it when the composition is
                // recreated.
                var showCreateDialog by remember { mutableStateOf(false) }

                // Before the site loads, the FALLBACK role is used, so every rights check below
                // has a role to ask.
                val siteRole = state.data.site?.siteRole ?: CmcdSiteRole.FALLBACK
                val items = state.data.currentItems()
                val siteId = state.data.siteId
                // Without a site, an empty Name is shown in the header and the app bar.
                val siteName = state.data.site?.name ?: Name("")
                val siteAddress = state.data.site?.siteAddress
                val searchText = state.data.searchText
                val siteSearchResult = state.data.siteSearchResult
                // The create button is padded by the sheet's peek height, so it stays above the
                // collapsed sheet; with no sheet the extra padding is 0 dp.
                val paddingBottom = PaddingValues(bottom = bottomSheetHeightDp)

                // Every callback wraps a UI action in a view-model event. The only exception is
                // onAddAreaClicked, which just opens the local create dialog.
                AreasScreenUI(
                    items = items,
                    onItemClick = { item -> onEvent(CdSiteViewModel.Event.Ui.OpenArea(item)) },
                    itemKey = { item -> item.id },
                    siteId = siteId,
                    siteName = siteName,
                    siteAddress = siteAddress,
                    searchText = searchText,
                    onSearchTextUpdated = { text -> onEvent(CdSiteViewModel.Event.Ui.SearchTextUpdated(text)) },
                    siteSearchResult = siteSearchResult,
                    onSearchResultItemClick = { result -> onEvent(CdSiteViewModel.Event.Ui.OpenSearchResultItem(result)) },
                    shouldScrollToFirstPosition = {
                        state is CdSiteViewModel.State.Show && state.data.scrollPosition is ScrollPosition.FirstPosition
                    },
                    areaEndToStartActionButtons = { item -> areaEndToStartActionButtons(item, siteRole) },
                    onActionClick = onEvent,
                    onSwipeRefresh = { onEvent(RequestRefreshDocumentationEvent.RequestRefresh) },
                    onAddAreaClicked = { showCreateDialog = true },
                    onAddAreaActionButtonPaddingValues = paddingBottom,
                    dialogContent = { AreasUiDeleteDialog(state, onEvent)() },
                    markFloorDialogContent = { MarkFloorAlertDialog(state, onEvent) },
                    spotlights = spotlightState.value,
                    onSpotlightsUpdates = { spotlights -> spotlightState.value = spotlights },
                    onDuplicate = { props -> onEvent(CdSiteViewModel.Event.Ui.CreateDuplicate(props)) },
                    onDelete = { item -> onEvent(CdSiteViewModel.Event.Ui.DeleteArea(item)) },
                    onEdit = { areaId, payload -> onEvent(CdSiteViewModel.Event.Ui.UpdateArea(areaId, payload)) },
                    siteRole = siteRole,
                    onMarkFloorAsMarked = { item -> onEvent(CdSiteViewModel.Event.Ui.MarkFloor(item)) }
                )

                // Saving sends CreateArea with the payload and then closes the dialog. Dismissing
                // only closes it and sends nothing.
                if (showCreateDialog) {
                    CreateAreaDialog(
                        onCreateArea = { payload ->
                            onEvent(CdSiteViewModel.Event.Ui.CreateArea(payload))
                            showCreateDialog = false
                        },
                        onDismiss = {
                            showCreateDialog = false
                        }
                    )
                }

                // The overlay is drawn only while the view model is in ShowSpotlights. It uses
                // whatever positions have been collected in spotlightState so far, and a click
                // sends CloseSpotlights.
                if (state is CdSiteViewModel.State.ShowSpotlights) {
                    SpotlightScreen(
                        spotlights = spotlightState.value,
                        onClicked = { onEvent(CdSiteViewModel.Event.Ui.CloseSpotlights) }
                    )
                }
                /* Dark transparent background over the screen if bottom sheet is shown */
                Scrim(
                    color = ModalBottomSheetDefaults.scrimColor,
                    visible = bottomSheetScaffoldState.bottomSheetState.isExpanded,
                    onDismiss = {
                        coroutineScope.launch {
                            // A tap on the scrim collapses the sheet, the same as picking no
                            // option.
                            bottomSheetScaffoldState.bottomSheetState.collapse()
                        }
                    }
                )
            }
        }
    )
}

/**
 * Holds no view-model state: all data comes in as parameters and every action goes out through a
 * callback. Only focus, keyboard, list scroll and the create button position are kept locally.
 */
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
    // The header image is loaded from the site's picture URL for the CD context. The same painter
    // is used for both the full background image and the round image in AreaHeader.
    val siteImagePainter = rememberImagePainter(siteId.pictureUrl(CMCDContext.CD))
    val lazyListState = rememberLazyListState()
    // Tracks whether the search field has focus; together with the keyboard state it decides
    // whether the create button is shown.
    var searchFieldIsFocuses by remember { mutableStateOf(false) }
    val keyboardState by rememberKeyboardState()
    val density = LocalDensity.current
    // The index of the first fully visible row is passed to every item's content, along with the
    // spotlight list and its updater.
    val firstVisibleItemIndex = lazyListState.rememberFirstFullyVisibleItem()
    val firstItemSpotlightTitle = stringResource(R.string.spotlight_site_more_functions)
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_area)

    AppTheme {
        // The app bar title gets the sites string and the site name.
        AppBarTitle(stringResource(R.string.fc_sites), siteName.value)
        Log.d("CdSiteFragment", siteName.value)
        // The outer box holds the screen and then the two dialog slots. Because later children are
        // drawn on top, dialogs cover the list and the button.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Aligning to BottomEnd places the create button, drawn after the column, in the
            // bottom-right corner.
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
                    // Order of precedence: any non-null search result wins, even when the site has
                    // areas. Only without a result does an empty item list show the no-content
                    // screen. For example, a search that returned a result with zero areas in the
                    // site still shows the results view.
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
                        // The bottom padding adds the floating action button's size to the normal
                        // spacing, so the last row can scroll out from under the button.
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
                            onItemActionClick = onActionClick,
                            actionButtons = areaEndToStartActionButtons,
                        ) { index, area ->
                            AreaItemContent(
                                lazyListState = lazyListState,
                                siteRole = siteRole,
                                onDelete = onDelete,
                                onMarkFloorAsMarked = onMarkFloorAsMarked,
                                onItemClick = onItemClick,
                                onEdit = onEdit,
                                firstVisibleItemIndex = firstVisibleItemIndex,
                                firstItemSpotlightTitle = firstItemSpotlightTitle,
                                density = density,
                                onSpotlightsUpdates = onSpotlightsUpdates,
                                spotlights = spotlights,
                                onDuplicate = onDuplicate,
                            )(index, area)
                        }
                    }
                }
                // The add button is hidden while the search field is focused or the keyboard is open
                if (!searchFieldIsFocuses && keyboardState is Keyboard.Closed) {
                    // This state is remembered inside the if. When the button hides because of
                    // focus or the keyboard, the position is dropped, and it starts again from
                    // Position() when the button comes back.
                    var actionButtonPosition by remember { mutableStateOf(Position()) }
                    // Re-runs every time the button reports a new position, adding or updating the
                    // "ActionButton" entry of the spotlights list as passed in.
                    LaunchedEffect(actionButtonPosition) {
                        onSpotlightsUpdates(
                            spotlights.addOrUpdate(
                                SpotlightDescription(
                                    identifier = "ActionButton",
                                    title = actionButtonSpotlightTitle,
                                    arrangement = SpotlightDescription.Arrangement.Horizontal,
                                    shape = SpotlightDescription.Shape.Circle(),
                                    rootOffset = actionButtonPosition.rootOffset.plusMenuHeight(density),
                                    bubbleShift = DpOffset(x = 0.dp, y = (-8).dp),
                                )
                            )
                        )
                    }
                    // The button appears only with the Create right. Without it, the
                    // LaunchedEffect above still runs once with the default Position, so an
                    // "ActionButton" spotlight entry is still added.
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
            // Both dialog slots are composed on every pass. Whether they show anything is decided
            // inside AreasUiDeleteDialog and MarkFloorAlertDialog from the state.
            dialogContent()
            markFloorDialogContent()
        }
    }
}

// State accessors used by the areas screen
private fun getAreasScreenFlag(state: MutableState<Boolean>) = state.value
/**
 * Writes the flag directly into the given MutableState, which recomposes any reader.
 */
internal fun setAreasScreenFlag(state: MutableState<Boolean>, value: Boolean) { state.value = value }
private fun getAreasScreenKeyboard(state: MutableState<Keyboard>) = state.value


// Preview of the areas UI with a sample construction site
@Composable
private fun ConstructionSitesAreaScreenUIPreview() {

    // The sample site has no sections and the ADMIN role, so the preview renders the screen with
    // no areas for an admin.
    val sites = CmcdSite(
        siteId = SiteId("1"),
        name = Name("Baustelle Teststring"),
        sections = listOf(),
        hasPicture = HasPicture(false),
        siteAddress = CmcdSiteAddress(
            street = Street("Teststrasse 12"),
            postCode = PostCode("12345"),
            location = Location("Stuttgart"),
            country = Country("Deutschland")
        ),
        siteRole = CmcdSiteRole.ADMIN,
    )

    // The sample site is wrapped in a Show state with SiteId.Undefined and a no-op event sink, so
    // no interaction in the preview reaches a view model.
    AreasUi(
        CdSiteViewModel.State.Show(
            CdSiteViewModel.State.Data(siteId = SiteId.Undefined, site = sites)
        ),
        {}
    )
}

// Lays out the site image, the name and the address of a site over a tinted
// background, with an optional search bar layout at the bottom.

@Composable
fun AreaHeader(
    modifier: Modifier = Modifier,
    name: Name,
    siteAddress: CmcdSiteAddress?,
    siteImagePainter: AsyncImagePainter,
    searchbarLayout: (@Composable () -> Unit)? = null
) {
    // The grey background shows through until the painter has an image, or when there is none.
    Box(
        modifier = modifier.background(color = MaterialTheme.colors.fischerGrey()),
        contentAlignment = Alignment.TopStart
    ) {
        // The photo is cropped to fill the whole header, whatever its size.
        Image(
            painter = siteImagePainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same painter is given to the round image, with hasPicture set to false, and the
            // site name is passed too.
            NamedCircleImageView(
                modifier = Modifier.padding(top = Spacing.L, bottom = Spacing.XL),
                painter = siteImagePainter,
                hasPicture = false,
                name = name,
                textBackgroundColor = MaterialTheme.colors.dimmedBackground()
            )
            // The name and the address sit on a rounded, dimmed panel that only wraps its text, so
            // the white text keeps contrast over any photo.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(shape = RoundedCornerShape(16.dp))
                    .background(color = MaterialTheme.colors.dimmedBackground())
                    .padding(Spacing.S),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = name.value,
                    style = MaterialTheme.typography.h4.color(MaterialTheme.colors.textWhite()),
                    textAlign = TextAlign.Center
                )

                // Each address part is shown only when it is present and not blank. For example,
                // postCode "12345" and location "Stuttgart" appear on one row as "12345
                // Stuttgart", with S spacing after the postcode, while a street of "  " is
                // skipped.
                siteAddress?.let {
                    val style = MaterialTheme.typography.subtitle2.color(
                        MaterialTheme.colors.textWhite()
                    )
                    it.street?.takeIf { c -> c.value.isNotBlank() }?.let { street ->
                        Text(text = street.value, textAlign = TextAlign.Center, style = style)
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        it.postCode?.takeIf { c -> c.value.isNotBlank() }?.let { postCode ->
                            Text(
                                text = postCode.value,
                                modifier = Modifier.padding(end = Spacing.S),
                                textAlign = TextAlign.Center,
                                style = style
                            )
                        }
                        // location is read without a null check, unlike the other parts, so the
                        // address type must always provide it; only a blank value hides it.
                        it.location.takeIf { c -> c.value.isNotBlank() }?.let { location ->
                            Text(text = location.value, textAlign = TextAlign.Center, style = style)
                        }
                    }
                    it.country?.takeIf { c -> c.value.isNotBlank() }?.let { country ->
                        Text(text = country.value, textAlign = TextAlign.Center, style = style)
                    }
                }
            }
        }
        // The search bar slot is pinned to the bottom of the header and padded to keep clear of
        // the name panel above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(top = Spacing.L, bottom = Spacing.S),
            contentAlignment = Alignment.TopStart,
        ) {
            // When no layout is passed, the box stays empty and the header shows only the image
            // and the text.
            searchbarLayout?.invoke()
        }
    }
}

@Preview
@Composable
fun AreaHeaderPreview() {
    AppTheme {
        // With a null address, only the name appears in the text panel.
        AreaHeader(
            name = Name("Test-site"),
            siteAddress = null,
            siteImagePainter = rememberAsyncImagePainter(R.drawable.white_background)
        )
    }
}

@Preview
@Composable
fun CdAreaListItemUIPreview() {
    AppTheme {
        // The sample item has zero counts, empty creator names and a null mark-as-checked
        // callback, so that action is absent from the preview.
        CdListItemUI(
            item = CdAreaListItem(
                id = AreaId("0"),
                name = Name("Test 123"),
                planId = null,
                firestopInitial = FirestopInitial(0),
                firestopInstalled = FirestopInstalled(0),
                firestopChecked = FirestopChecked(0),
                createdAt = CreatedAt(0),
                createdBy = CreatedBy(""),
                lastModifiedAt = LastModifiedAt(0L),
                lastModifiedBy = LastModifiedBy("")
            ),
            onItemClick = {},
            onMarkFloororRoomAsChecked = null
        )
    }
}

@Composable
internal fun areaEndToStartActionButtons(
    item: CdAreaListItem,
    role: CmcdSiteRole
): List<SwipeMenuActionButton<Event>> {
    // The delete button is built first and then dropped by takeIf when the role lacks Area.Delete,
    // and listOfNotNull removes the null. For example, a role without that right gets an empty
    // list, so the row has no swipe action. filterIsInstance only gives the list its element type
    // and keeps every entry.
    return listOfNotNull(
        SwipeMenuActionButton<Event>(
            title = R.string.ab_delete,
            icon = R.drawable.ic_trash,
            backgroundColor = MaterialTheme.colors.primary,
            onClickEvent = Event.Ui.DeleteArea(item)
        ).takeIf { role.hasRightTo(Right.Area.Delete) }
    ).filterIsInstance<SwipeMenuActionButton<Event>>()
}

@Composable
fun CreateAreaDialog(
    onCreateArea: (CmcdAreaPayload) -> Unit,
    onDismiss: () -> Unit
) {
    // The typed text starts empty each time the dialog enters the composition.
    var name by remember { mutableStateOf("") }

    // An empty name becomes a null Name in the payload. Only the empty string counts, so "  " is
    // sent as Name("  "). The dialog does not close itself; the caller's onCreateArea decides
    // that, and AreasUi does it by clearing its flag.
    CmcdDialog(
        title = stringResource(R.string.fc_add_area),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(R.string.ab_save),
        onAction = {
            val cdAreaName = name.takeIf { it.isNotEmpty() }?.let(::Name)
            onCreateArea(CmcdAreaPayload(cdAreaName))
        }
    ) {
        // Every change is stored in name, and the field shows that stored text.
        DefaultTextField(
            value = name,
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            label = stringResource(R.string.cd_rooms_edit_room_name),
            onValueChange = { newValue ->
                name = newValue
                ""
            },
            onDone = {}
        )
        // Adds 32 dp of space below the field, on top of the field's own bottom padding.
        Spacer(modifier = Modifier.height(32.dp))
    }
}

// Dialog for editing the name of an existing area.
@Composable
fun UpdateAreaDialog(
    area: AreaListItem,
    onDismiss: () -> Unit,
    onUpdateArea: (AreaId, CmcdAreaPayload) -> Unit
) {
    // The text is seeded from the area's current name. remember has no key, so if a different area
    // is passed while the dialog stays composed, the old text is kept.
    var areaName by remember { mutableStateOf(area.name.value) }

    // The payload keeps the area's id and maps an empty name to null, just as CreateAreaDialog
    // does. For example, clearing the field and saving sends a null name for this area.
    CmcdDialog(
        title = stringResource(R.string.fc_edit_name),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(R.string.ab_save),
        onAction = {
            onUpdateArea(
                area.id,
                CmcdAreaPayload(
                    // Der Payload erwartet hier ein Name-Objekt
                    if (areaName.isEmpty()) null else Name(areaName),
                )
            )
        }
    ) {
        // Each edit replaces areaName, so the field shows what was typed, and saving sends that
        // text.
        DefaultTextField(
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            value = areaName,
            label = stringResource(R.string.cd_add_area_name_placeholder),
            onValueChange = {
                areaName = it
                ""
            },
            onDone = {}
        )
        Spacer(modifier = Modifier.height(32.dp))
    }
}
