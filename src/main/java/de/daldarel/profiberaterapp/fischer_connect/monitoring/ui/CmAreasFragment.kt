/*
 * Shows a site's areas as a searchable card list, under a header with the site picture and
 * address, with swipe refresh, card edit and delete actions, a create button and a spotlight tour.
 * The fragment reads its starting State.Data from its arguments and hands it to CmAreasViewModel.
 * Each state then reaches AreasScreen, which picks what to draw. AreasUi maps state.data onto the
 * parameters of AreasScreenUI and turns its callbacks into Event values sent through onEvent.
 * AreasUi also owns the spotlight list: AreasScreenUI writes anchor positions into it, and
 * SpotlightScreen reads it while the state is ShowSpotlights. Dialog visibility for create and
 * update lives only in composition; delete confirmation is driven by the view model state.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import android.view.Menu

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.RequestRefreshEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties

import org.koin.core.parameter.parametersOf
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import de.daldarel.profiberaterapp.fischer_connect.common.ScrollPosition
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSite
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CreateAreaDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmAreaListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CommonEvent
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.GoToRootEvent
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.currentItems
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.hasNoFilterResults
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenHorizontal
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardActionsLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberKeyboardState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.dimmedBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.CMCDContext
import de.daldarel.profiberaterapp.util.compose.SearchText
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.daldarel.profiberaterapp.util.compose.rememberFirstFullyVisibleItem
import de.daldarel.profiberaterapp.util.compose.rememberImagePainter
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.util.extensions.exhaustive
import java.util.Date
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Discs
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Gateways
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Protocols
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.UpdateAreaDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.NoAreaContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.BUILDING_PHOTO_HEIGHT
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Keyboard
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.util.compose.SearchField
import de.pelnora.common.util.extensions.getParcelableOrNull
import de.pelnora.common.util.extensions.withArguments

/**
 * The view model is built from the State.Data parcelled into the arguments, so the fragment must
 * be created through newInstance. A fragment without that parcel throws IllegalArgumentException
 * once the view model parameters are evaluated. Screen properties are delegated to the shared
 * default instance.
 */
class CmAreasFragment :
    ViewModelFragment<CmAreasViewModel.State, CmAreasViewModel.Event, CmAreasViewModel.Request>(
        CmAreasViewModel::class,
        viewModelParameters = {
            arguments
                .getParcelableOrNull<CmAreasViewModel.State.Data>()
                ?.let { parametersOf(it) }
                ?: throw IllegalArgumentException("Expected fragment arguments")
        },
        // Every time the screen is shown, the data is refreshed.
        returnedFromBackstackEvent = { _, _ -> RequestRefreshEvent.RequestRefresh },
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    companion object {
        /**
         * withArguments stores data in the fragment arguments, and the viewModelParameters lambda
         * above reads it back with getParcelableOrNull.
         */
        fun newInstance(
            data: CmAreasViewModel.State.Data,
        ): CmAreasFragment = CmAreasFragment().withArguments(data)
    }

    // Renders AreasScreen for every state the fragment receives, passing the same event callback
    // along.
    override val compose: @Composable (CmAreasViewModel.State, (CmAreasViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent -> AreasScreen(state, onEvent) }

    // Adds the spotlight menu entry tinted in the red colour resource.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<CmAreasViewModel.State, CmAreasViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)
        // The builder ignores its state argument, so the question-mark entry sends
        // QuestionMarkMenuIconPressed in every state.
        return DynamicMenuBuilder { _ ->
            triggers(CmAreasViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

}

/**
 * Chooses the content for a state. It relies on state.data being present for each state routed to
 * AreasUi.
 */
@Composable
internal fun AreasScreen(
    state: CmAreasViewModel.State,
    onEvent: (Event) -> Unit
) {
    // Calling exhaustive makes this when an expression, so a new State subtype does not compile
    // until it gets a branch here. Every working state shares AreasUi, which checks only for Show
    // and ShowSpotlights. The three states that leave the screen draw nothing.
    when (state) {
        is CmAreasViewModel.State.Load,
        is CmAreasViewModel.State.Show,
        is CmAreasViewModel.State.FilterAreas,
        is CmAreasViewModel.State.SortAreas,
        is CmAreasViewModel.State.DeleteArea,
        is CmAreasViewModel.State.DeleteAreaConfirmation,
        is CmAreasViewModel.State.OpenConstructionSiteArea,
        is CmAreasViewModel.State.CreateArea,
        is CmAreasViewModel.State.AcceptDataProcessingAgreement,
        is CmAreasViewModel.State.UpadateArea,
        is CmAreasViewModel.State.ShowSpotlights -> AreasUi(state, onEvent)
        is CmAreasViewModel.State.ProcessingAgreementDenied -> {
            // Dismissing the agreement sends GoToRoot, and confirming sends
            // AcceptDataProcessingAgreement.
            ProcessAgreementDialog(
                onDismiss = { onEvent(GoToRootEvent.GoToRoot) },
                onConfirm = { onEvent(CommonEvent.AcceptDataProcessingAgreement) }
            ) {
                // The state from before the denial is drawn recursively as the dialog's content,
                // so the area list stays visible behind the dialog.
                AreasScreen(state.previousState, onEvent)
            }
        }
        is CmAreasViewModel.State.ShowRequestError ->
            RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )
        is CmAreasViewModel.State.InvalidatedAccessToken,
        is CmAreasViewModel.State.UpdateRequired,
        is CmAreasViewModel.State.GoToRoot -> {
        }
    }.exhaustive()
}

/**
 * Bridges view model state and layout. It reads the list, site and search data from state.data and
 * wraps each UI callback so it emits the matching Event. It keeps two pieces of composition-local
 * state: the spotlight descriptions and whether the create dialog is open.
 */
@Composable
fun AreasUi(
    state: CmAreasViewModel.State,
    onEvent: (Event) -> Unit
) {
    // The list is held here, above both AreasScreenUI and SpotlightScreen. Positions written by
    // the first are then seen by the second.
    var spotlights by rememberSpotlights()

    Box {
        // The view model never sees this flag. It learns of a new area only when the dialog
        // submits one.
        var isCreateAreaDialogVisible by remember { mutableStateOf(false) }

        // The callbacks wrapped in remember(onEvent) keep one identity across recompositions while
        // onEvent stays the same. hasNoFilterResults and shouldScrollToFirstPosition are passed as
        // lambdas, so AreasScreenUI evaluates them itself. The scroll lambda is true only for a
        // Show state whose scrollPosition is FirstPosition.
        AreasScreenUI(
            areas = state.data.currentItems(),
            itemKey = { it.id },
            siteId = state.data.siteId,
            siteName = state.data.name,
            siteAddress = state.data.site?.siteAddress,
            searchText = state.data.searchText,
            onSearchTextUpdated = { text ->
                onEvent(Event.Ui.SearchTextUpdated(text))
            },
            hasNoFilterResults = { state.hasNoFilterResults() },
            shouldScrollToFirstPosition = {
                state is CmAreasViewModel.State.Show && state.data.scrollPosition is ScrollPosition.FirstPosition
            },
            onItemClick = remember(onEvent) {
                { item: CmAreaListItem ->
                    onEvent(Event.Ui.OpenArea(item))
                }
            },
            onDelete = remember(onEvent) {
                { item: CmAreaListItem -> onEvent(Event.Ui.DeleteAreaClicked(item)) }
            },
            dialogContent = {
                if (state.data.confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
                    // Drawn only while the view model reports the confirmation as Showing, which
                    // follows a DeleteAreaClicked event. The user's answer goes back as an
                    // AlertDialogEvent carrying Confirmed or Aborted, so the view model decides
                    // whether the deletion runs.
                    DefaultAlertDialog(
                        title = stringResource(R.string.dialog_delete),
                        message = stringResource(R.string.fc_confirm_delete_area_with_content) + "\n\n" +
                            stringResource(R.string.delete_not_reversable),
                        onConfirm = {
                            onEvent(Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Confirmed))
                        },
                        onDismiss = {
                            onEvent(Event.Ui.AlertDialogEvent(ConfirmationAlertDialogState.Event.Aborted))
                        }
                    )
                }
            },
            onEdit = remember(onEvent) {
                { areaId: AreaId, payload: CmcdAreaPayload ->
                    onEvent(Event.Ui.UpdateArea(areaId, payload))
                }
            },
            onSwipeRefresh = remember(onEvent) {
                { onEvent(RequestRefreshEvent.RequestRefresh) }
            },
            onAddAreaClicked = {
                isCreateAreaDialogVisible = true
            },
            spotlights = spotlights,
            onSpotlightsUpdates = {
                spotlights = it
            },
            siteRole = state.data.siteRole
        )
        // The dialog stays composed while the local flag is true.
        if (isCreateAreaDialogVisible) {
            // Creating closes the dialog before sending CreateArea with the dialog's result.
            // Dismissing only closes it and sends nothing.
            CreateAreaDialog(
                onCreateArea = {
                    isCreateAreaDialogVisible = false
                    onEvent(Event.Ui.CreateArea(it))
                },
                onDismiss = {
                    isCreateAreaDialogVisible = false
                }
            )
        }
    }
    // The overlay exists only in the ShowSpotlights state and uses the positions gathered in
    // spotlights.
    if (state is CmAreasViewModel.State.ShowSpotlights) {
        SpotlightScreen(spotlights) {
            // Closing the overlay does not change local state. It asks the view model to leave
            // ShowSpotlights.
            onEvent(Event.Ui.CloseSpotlights)
        }
    }
}

/**
 * Lays out the header, list and add button from plain parameters, without reading view model state
 * itself. Local UI state covers list scrolling, search focus, keyboard state and the two spotlight
 * anchor positions. A null onDelete or onEdit removes that action from every card, and a null
 * dialogContent draws no dialog.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AreasScreenUI(
    areas: List<CmAreaListItem>,
    onItemClick: (CmAreaListItem) -> Unit,
    itemKey: (CmAreaListItem) -> Any,
    siteId: SiteId,
    siteName: Name,
    siteAddress: CmcdSiteAddress?,
    searchText: SearchText,
    onSearchTextUpdated: (SearchText) -> Unit,
    hasNoFilterResults: () -> Boolean,
    shouldScrollToFirstPosition: () -> Boolean,
    onDelete: ((CmAreaListItem) -> Unit)?,
    onEdit: ((AreaId, CmcdAreaPayload) -> Unit)?,
    onSwipeRefresh: () -> Unit,
    onAddAreaClicked: () -> Unit,
    dialogContent: (@Composable () -> Unit)?,
    spotlights: List<SpotlightDescription>,
    onSpotlightsUpdates: (List<SpotlightDescription>) -> Unit,
    siteRole: CmcdSiteRole?
) {
    // The picture URL is derived from siteId in the CM context. The same painter feeds both the
    // cropped background and the round image in the header.
    val siteImagePainter = rememberImagePainter(siteId.pictureUrl(CMCDContext.CM))

    // One LazyListState is shared by ItemList, the first-visible-item lookup and the scroll-to-top
    // effect, so all three see the same scroll position.
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // SearchField writes this flag when its focus changes, and the add button's visibility
    // condition reads it.
    val isSearchFieldFocused = remember { mutableStateOf(false) }

    // Read as state, so opening or closing the keyboard recomposes and can hide or show the add
    // button.
    val keyboardState by rememberKeyboardState()
    // Passed to plusMenuHeight when the spotlight offsets are built.
    val density = LocalDensity.current

    // Holds the index of the first fully visible card. Only that card updates firstItemPosition.
    val firstVisibleItem = listState.rememberFirstFullyVisibleItem()
    // Both titles are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect body.
    val firstItemSpotlightTitle = stringResource(R.string.spotlight_site_more_functions)
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_area)
    // Both positions start as a default Position until the add button and the first card report
    // their placement. Changing either one restarts the spotlight effect.
    var fabPosition by remember { mutableStateOf(Position()) }
    var firstItemPosition by remember { mutableStateOf(Position()) }

    AppTheme {
        // The app bar shows a fixed title, with the site name as subtitle.
        AppBarTitle(
            title = stringResource(R.string.fc_sites),
            subTitle = siteName.value
        )
        AnimateScreenHorizontal {
            // BottomEnd pins the add button to the lower-right corner, above the list column.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // The search field sits in the header's bottom slot.
                    AreaHeader(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(BUILDING_PHOTO_HEIGHT),
                        name = siteName,
                        siteAddress = siteAddress,
                        siteImagePainter = siteImagePainter,
                        searchbarLayout = {
                            SearchField(
                                searchText = searchText,
                                onSearchTextUpdated = onSearchTextUpdated,
                                onFocusChanged = { isSearchFieldFocused.value = it }
                            )
                        }
                    )
                    // A search without matches shows the "no areas" text, an empty site the empty
                    // screen, otherwise the swipe-to-refresh list of area cards.
                    if (hasNoFilterResults()) {
                        // This branch is tested before areas.isEmpty(), so it wins whenever
                        // hasNoFilterResults is true, even when areas is empty.
                        Text(
                            text = stringResource(R.string.fc_no_area_title),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = Spacing.XL),
                            style = MaterialTheme.typography.caption,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center
                        )
                    } else if (areas.isEmpty()) {
                        // Reached only when the search has no mismatch to report and the site has
                        // no areas.
                        NoAreaContentScreen()
                    } else {
                        // Scrolling, swipe refresh and keys come from the parameters. Each row
                        // receives its index, which is compared with firstVisibleItem.
                        ItemList<CmAreaListItem, Event>(
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(Spacing.L),
                            contentPadding = PaddingValues(Spacing.L),
                            shouldScrollToFirstPosition = shouldScrollToFirstPosition,
                            onSwipeRefresh = onSwipeRefresh,
                            items = areas,
                            itemKey = itemKey
                        ) { index, item ->
                            // The edit action opens the name dialog; saving sends the area id
                            // with its update payload. A null onEdit leaves the card without edit.
                            var isUpdateAreaDialogVisible by remember { mutableStateOf(false) }
                            // The card only knows the item, so its edit action just opens the
                            // dialog. The (AreaId, payload) call happens when the dialog saves.
                            CmAreaListItemUi(
                                item = item,
                                onEdit = onEdit?.let { { _: CmAreaListItem -> isUpdateAreaDialogVisible = true } },
                                onDelete = onDelete,
                                onItemClick = onItemClick,
                                onGloballyInRootPositioned = {
                                    // The first fully visible card anchors the "more functions"
                                    // spotlight.
                                    if (index == firstVisibleItem?.value) firstItemPosition = it
                                }
                            )
                            // Testing onEdit again here smart-casts it to non-null, so the dialog
                            // can call it directly.
                            if (isUpdateAreaDialogVisible && onEdit != null) {
                                // Saving closes the dialog first, then passes the area id and
                                // payload through onEdit, which AreasUi turns into UpdateArea.
                                UpdateAreaDialog(
                                    area = item,
                                    onDismiss = { isUpdateAreaDialogVisible = false },
                                    onUpdateArea = { areaId, payload ->
                                        isUpdateAreaDialogVisible = false
                                        onEdit(areaId, payload)
                                    }
                                )
                            }
                        }
                    }
                }
                // The add button is hidden while the search field is focused or the keyboard is
                // open, and only a role with the create right gets it.
                if (!isSearchFieldFocused.value && keyboardState is Keyboard.Closed &&
                    siteRole?.hasRightTo(Right.Area.Create) != false
                ) {
                    // The button reports its centered root offset, which anchors the circular
                    // spotlight.
                    FloatingActionButton(
                        modifier = Modifier
                            .padding(Spacing.L)
                            .onInRootPositionedCenteredOffset { fabPosition = it },
                        backgroundColor = MaterialTheme.colors.fischerGrey(),
                        onClick = onAddAreaClicked
                    ) {
                        // The icon has no content description.
                        Icon(Icons.Outlined.Add, null, tint = MaterialTheme.colors.textWhite())
                    }
                }
            }
            // Called after the Box, so a dialog is only composed when AreasUi supplies one for the
            // Showing confirmation state.
            dialogContent?.invoke()
            // Each spotlight follows the last reported position of its anchor.
            LaunchedEffect(fabPosition, firstItemPosition) {
                // Rebuilds both spotlight entries whenever either anchor moves. Each offset is
                // shifted with plusMenuHeight using the current density. The effect is not keyed
                // on spotlights, so it starts from the list captured at the composition that
                // launched it.
                onSpotlightsUpdates(
                    spotlights.addOrUpdate(
                        SpotlightDescription(
                            identifier = "ActionButton",
                            title = actionButtonSpotlightTitle,
                            shape = SpotlightDescription.Shape.Circle(),
                            rootOffset = fabPosition.rootOffset.plusMenuHeight(density)
                        )
                    ).addOrUpdate(
                        SpotlightDescription(
                            identifier = "FirstItem",
                            title = firstItemSpotlightTitle,
                            arrangement = SpotlightDescription.Arrangement.Horizontal,
                            rootOffset = firstItemPosition.rootOffset.plusMenuHeight(density)
                        )
                    )
                )
            }
            // Keyed on the boolean, so the effect restarts only when the value flips. The early
            // return keeps a flip to false from scrolling.
            LaunchedEffect(shouldScrollToFirstPosition()) {
                if (!shouldScrollToFirstPosition()) {
                    return@LaunchedEffect
                }
                // Jumps to the top without animation, with no offset into the first item.
                listState.scrollToItem(index = 0, scrollOffset = 0)
            }
        }
    }
}

@Preview
@Composable
private fun ConstructionSitesAreaScreenUIPreview() {
    // The sample site has no picture and uses the FALLBACK role, which decides whether the add
    // button appears.
    val site = CmcdSite(
        siteId = SiteId.undefined,
        name = Name("name"),
        sections = listOf(),
        siteAddress = CmcdSiteAddress(
            street = Street("Teststrasse 12"),
            postCode = PostCode("12345"),
            location = Location("Stuttgart"),
            country = null
        ),
        hasPicture = HasPicture(false),
        siteRole = CmcdSiteRole.FALLBACK
    )
    // The Show state with default data fills the screen from site and name, without a view model.
    // The empty onEvent ignores all interaction.
    AreasUi(
        state = CmAreasViewModel.State.Show(
            CmAreasViewModel.State.Data(
                siteId = SiteId("1"),
                site = site,
                name = Name("Baustelle Teststring")
            )
        ),
        onEvent = {}
    )
}

/**
 * Stacks three layers in one Box: the cropped site picture, a centered column with a round image
 * and an address bubble, and an optional search slot pinned to the bottom. The caller's modifier
 * sets the size; AreasScreenUI passes full width and BUILDING_PHOTO_HEIGHT.
 */
@Composable
fun AreaHeader(
    modifier: Modifier = Modifier,
    name: Name,
    siteAddress: CmcdSiteAddress?,
    siteImagePainter: AsyncImagePainter,
    searchbarLayout: (@Composable () -> Unit)? = null,
) {
    // The grey background shows wherever the picture does not paint, for example before it has
    // loaded.
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.fischerGrey()),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the whole header and cuts off overflow instead of leaving bars.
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
            // The same painter is reused for the round image. The dimmed colour is its background.
            NamedCircleImageView(
                Modifier.padding(top = Spacing.L, bottom = Spacing.XL),
                siteImagePainter,
                false,
                name,
                MaterialTheme.colors.dimmedBackground()
            )
            // Clip comes before background, so the dimmed fill gets the 16dp rounded corners.
            // Padding comes last and insets the text inside the fill.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colors.dimmedBackground())
                    .padding(Spacing.S),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = name.value,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4.color(MaterialTheme.colors.textWhite())
                )
                // A null address leaves only the name in the bubble.
                siteAddress?.let { siteAddressToUse ->
                    val addressStyle = MaterialTheme.typography.subtitle2.color(
                        MaterialTheme.colors.textWhite()
                    )
                    // Street and postCode are nullable and are dropped when null or blank.
                    // Location is never null but is still skipped when blank.
                    siteAddressToUse.street?.takeIf { it.value.isNotBlank() }?.let { street ->
                        Text(
                            text = street.value,
                            textAlign = TextAlign.Center,
                            style = addressStyle
                        )
                    }
                    // Postcode and location share one line. With the values from the screen
                    // preview, this reads "12345 Stuttgart", with Spacing.S after the postcode.
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        siteAddressToUse.postCode?.takeIf { it.value.isNotBlank() }?.let { postCode ->
                            Text(
                                text = postCode.value,
                                modifier = Modifier.padding(end = Spacing.S),
                                textAlign = TextAlign.Center,
                                style = addressStyle
                            )
                        }
                        siteAddressToUse.location.takeIf { it.value.isNotBlank() }?.let { location ->
                            Text(
                                text = location.value,
                                textAlign = TextAlign.Center,
                                style = addressStyle
                            )
                        }
                    }
                }
            }
        }

        // Aligned to the bottom center of the outer Box, so the search field overlays the lower
        // edge of the picture. With no searchbarLayout, only the padded empty Box remains.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(top = Spacing.L, bottom = Spacing.S)
        ) {
            searchbarLayout?.invoke()
        }
    }
}

@Preview
@Composable
fun AreaHeaderPreview() {
    // With no address and no search slot, only the picture, round image and name are drawn.
    AppTheme {
        AreaHeader(
            name = Name("Test-site"),
            siteAddress = null,
            siteImagePainter = rememberAsyncImagePainter(R.drawable.white_background)
        )
    }
}

/**
 * A card for one area. Tapping anywhere on it opens the area, and its root position goes to the
 * caller for the spotlight anchor. Each action exists only when its callback is non-null.
 */
@Composable
internal fun CmAreaListItemUi(
    modifier: Modifier = Modifier,
    item: CmAreaListItem,
    onGloballyInRootPositioned: (Position) -> Unit = {},
    onDelete: ((CmAreaListItem) -> Unit)?,
    onEdit: ((CmAreaListItem) -> Unit)?,
    onItemClick: (CmAreaListItem) -> Unit
) {
    // The position is reported before clickable is applied, on the full-width Box that holds both
    // the content and the actions.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyInRootPositioned(onGloballyInRootPositioned)
            .clickable {
                onItemClick(item)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Background is applied before padding, so the padded area of AreaItemUI is also grey.
        val modifierWithBackground = Modifier
            .background(MaterialTheme.colors.fischerGrey2())

        AreaItemUI(
            modifier = modifierWithBackground.padding(Spacing.M, Spacing.L).fillMaxWidth(),
            item = item
        )
        // listOfNotNull drops a missing action. When both callbacks are null, the layout gets an
        // empty list.
        CardActionsLayout(
            cardActions = listOfNotNull(
                onEdit?.let { edit ->
                    CardAction(
                        label = stringResource(R.string.ab_edit),
                        onClick = { edit(item) }
                    )
                },
                onDelete?.let { delete ->
                    CardAction(
                        label = stringResource(R.string.ab_delete),
                        onClick = { delete(item) }
                    )
                }
            )
        )
    }
}

/**
 * Shows the area name, its labels, and when and by whom it was last changed. The caller's modifier
 * carries any background and padding.
 */
@Composable
internal fun AreaItemUI(
    modifier: Modifier = Modifier,
    item: CmAreaListItem
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = item.name.value,
            style = MaterialTheme.typography.h3
        )
        // Labels get the full width below the name, with Spacing.S above them.
        LabelsView(
            modifier = Modifier
                .padding(top = Spacing.S)
                .fillMaxWidth(),
            labels = item.labels
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The date comes from lastModifiedAt formatted with the flag set to true. Its end
            // padding separates it from the author line below.
            Text(
                text = item.lastModifiedAt.value.formatted(true),
                modifier = Modifier.padding(end = Spacing.XS),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = item.lastModifiedBy.value,
                style = MaterialTheme.typography.body1
            )
        }
    }
}

@Preview
@Composable
fun AreaItemUIPreview() {
    AppTheme {
        // lastModifiedAt uses the current time, so the rendered date changes with each preview
        // run. createdAt is set to zero.
        AreaItemUI(
            item = CmAreaListItem(
                id = AreaId("1"),
                name = Name("name of the area"),
                planId = null,
                protocols = Protocols(1),
                gateways = Gateways(1),
                discs = Discs(1),
                createdAt = CreatedAt(0),
                createdBy = CreatedBy("created by"),
                lastModifiedAt = LastModifiedAt(Date()),
                lastModifiedBy = LastModifiedBy("last modified by")
            )
        )
    }
}

@Preview
@Composable
fun TextLabels() {
    val items: List<String> = listOf("IoTBox", "Firestop", "Assembly")

    AppTheme {
        // Adaptive(50.dp) fits as many columns of at least 50dp as the 120dp width allows, so two
        // columns of 60dp each. The three labels then fill two rows.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(50.dp),
            modifier = Modifier.width(120.dp)
        ) {
            items(items) { item ->
                Text(item)
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Preview
@Composable
fun FlowRowPreview() {
    // The long entry is wider than the others and pushes items onto later lines, which shows how
    // the row wraps.
    val items: List<String> = listOf("IoTBox", "Firestop", "Assembly", "xxxxxxxxxxxxxx", "0", "1", "2", "3", "4", "5", "6", "7", "8")
    AppTheme {
        // The 250dp width forces FlowRow to wrap the labels over several lines.
        Box(Modifier.width(250.dp)) {
            // Spacing.S separates labels on one line, and Spacing.XS separates wrapped lines.
            FlowRow(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(Spacing.S),
                verticalArrangement = Arrangement.spacedBy(Spacing.XS)
            ) {
                for (label in items) {
                    // Each label is fixed at 14dp high, so every line of the flow has the same
                    // height.
                    Text(label, Modifier.height(14.dp))
                }
            }
        }
    }
}
