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

/**
 * The view model is built from the State.Data parcel in the fragment arguments; creating this
 * fragment without it throws IllegalArgumentException.
 */
class CmAreasFragment :
    ViewModelFragment<CmAreasViewModel.State, CmAreasViewModel.Event, CmAreasViewModel.Request>(
        CmAreasViewModel::class,
        viewModelParameters = {
            arguments
                .getParcelableOnce<CmAreasViewModel.State.Data>()
                ?.let(::parametersOf)
                ?: throw IllegalArgumentException("Expected fragment arguments")
        },
        // Every time the screen is shown, the data is refreshed.
        refreshEvent = { _, _ -> RequestRefreshEvent.RequestRefresh },
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    companion object {
        /**
         * Use this instead of the constructor so the data ends up in the arguments the view model
         * needs.
         */
        fun newInstance(
            data: CmAreasViewModel.State.Data,
        ): CmAreasFragment = CmAreasFragment().applyBundle(data)
    }

    override val compose: @Composable (CmAreasViewModel.State, (CmAreasViewModel.Event) -> Unit) -> Unit =
        compose { state, onEvent -> SimpleComposable(state, onEvent) }

    override fun dynamicMenu(menu: Menu): DynamicMenuBuilder<CmAreasViewModel.State, CmAreasViewModel.Event> {
        addSpotlightMenu(this, menu, R.color.fischer_red)
        // The state is ignored, so the question mark icon always sends the same event.
        return DynamicMenuBuilder { _ ->
            triggers(CmAreasViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

}

/**
 * Maps every view-model state to UI. Most states share one list screen, which shows whatever data
 * the state carries.
 */
@Composable
internal fun AreasScreen(
    state: CmAreasViewModel.State,
    onEvent: (Event) -> Unit
) {
    // The exhaustive extension turns this when into an expression, so adding a State subclass
    // without a branch fails to compile. InvalidatedAccessToken, UpdateRequired and GoToRoot
    // deliberately render nothing here.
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
            ProcessAgreementDialog(
                onDismissClicked = { onEvent(GoToRootEvent.GoToRoot) },
                onAcceptClicked = { onEvent(CommonEvent.AcceptDataProcessingAgreement) }
            ) {
                // The denied state keeps the screen it replaced and renders it beneath the
                // agreement dialog. Because this is a recursive call, whatever state was active
                // before denial stays visible behind the dialog.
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
    }.exhaustive
}

/**
 * Hosts the area list, the create-area dialog and the spotlight overlay for one site.
 */
@Composable
fun AreasUi(
    state: CmAreasViewModel.State,
    onEvent: (Event) -> Unit
) {
    // Spotlights are held here rather than inside the list. That way the list, which registers
    // anchors, and the overlay drawn below read the same list.
    var spotlights by rememberSpotlights()

    Box {
        // Dialog visibility is local UI state and never goes through the view model. It uses
        // remember, not rememberSaveable, so it resets if the composition is recreated.
        var isCreateAreaDialogVisible by remember { mutableStateOf(false) }

        // hasNoFilterResults and shouldScrollToFirstPosition are passed as lambdas so they are
        // read at the point of use, not captured at this call. The event callbacks are wrapped in
        // remember(onEvent) so their identity stays stable across recompositions while onEvent
        // does not change.
        AreasScreenUI(
            areas = state.data.currentItems(),
            itemKey = { it.key },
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
                    DefaultAlertDialog(
                        title = stringResource(R.string.dialog_delete),
                        text = stringResource(R.string.fc_confirm_delete_area_with_content),
                        detail = stringResource(R.string.delete_not_reversable),
                        onConfirm = {
                            onEvent(Event.Ui.ConfirmDeleteArea)
                        },
                        onDismiss = {
                            onEvent(Event.Ui.CancelDeleteArea)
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
        // Both callbacks hide the dialog first. A CreateArea event is sent only on confirm, with
        // the payload the dialog produced.
        if (isCreateAreaDialogVisible) {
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
    // This is drawn after the Box, so the spotlight overlay sits above the list, the FAB and any
    // open dialog.
    if (state is CmAreasViewModel.State.ShowSpotlights) {
        SpotlightScreen(spotlights) {
            onEvent(Event.Ui.CloseSpotlights)
        }
    }
}

/**
 * The list screen itself: a header with the site picture and address, a search bar,
 * swipe-to-refresh area cards and an add FAB. A null onDelete or onEdit hides that card action.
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
    // The site picture is requested through the CM context URL of this site id.
    val siteImagePainter = rememberImagePainter(siteId.pictureUrl(CMCDContext.CM))

    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Search focus is tracked so the placeholder can add the full-height filler item.
    val isSearchFieldFocused = remember { mutableStateOf(false) }

    val keyboardState by rememberKeyboardState()
    val density = LocalDensity.current

    // The position of the first fully visible list item, used to place the "more functions"
    // spotlight.
    val firstVisibleItem = listState.rememberFirstFullyVisibleItem()
    val firstItemSpotlightTitle = stringResource(R.string.spotlight_site_more_functions)
    val actionButtonSpotlightTitle = stringResource(R.string.spotlight_add_area)

    AppTheme {
        AppBarTitle(
            title = siteName.value,
            navigationTitle = stringResource(R.string.fc_sites)
        )
        AnimateScreenHorizontal {
            // The keyboard offset is animated with a low-bouncy, very-low-stiffness spring, so the
            // content settles slowly instead of snapping when the keyboard opens or closes.
            ScaffoldWithList(
                topAppBar = {
                    FilterLayout(
                        searchText = searchText,
                        onSearchTextChanged = { onSearchTextUpdated(it) },
                        onFocusChanged = { isSearchFieldFocused.value = it }
                    )
                },
                floatingActionButton = {
                    Spotlight(
                        title = actionButtonSpotlightTitle,
                        defaultPosition = -fabAllSpacing,
                        position = fabPosition,
                        onSpotlightsUpdate = onSpotlightsUpdates,
                        spotlights = spotlights
                    ) {
                        // The FAB is shifted up and left by aa_large on both axes. The spotlight's
                        // default position uses the negative fabAllSpacing.
                        FloatingActionButton(
                            modifier = Modifier.absoluteOffset(-aa_large, -aa_large),
                            backgroundColor = MaterialTheme.colors.fischerGrey(),
                            onClick = onAddAreaClicked
                        ) {
                            Icon(Icons.Outlined.Add, null, tint = MaterialTheme.colors.textWhite())
                        }
                    }
                },
                keyboardOffset = keyboardState.offsetCompensation,
                keyboardOffsetAnimation = spring(
                    Spring.DampingRatioLowBouncy,
                    Spring.StiffnessVeryLow
                )
            ) {
                // The edit callback handed to each item is wrapped so the item only needs to
                // supply itself. The wrapper turns it into its area id plus update payload. A null
                // onEdit stays null, and the card then offers no edit action.
                SwipeRefreshList(
                    modifier = Modifier.fillMaxSize(),
                    listState = listState,
                    items = areas,
                    itemKey = itemKey,
                    itemContent = { item ->
                        val swipeableState = rememberSwipeableCardState()
                        CmAreaListItemUi(
                            item = item,
                            onEdit = onEdit?.let { onEdit ->
                                { areaItem -> onEdit(areaItem.areaId, areaItem.toUpdatePayload()) }
                            },
                            onDelete = onDelete,
                            onItemClick = onItemClick,
                            onGloballyInRootPositioned = remember(item.areaId) {
                                {
                                    // Each time layout reports the card's root position, it is
                                    // stored in that card's swipeable state. The callback is
                                    // remembered per areaId, so a reused slot showing a different
                                    // area gets a fresh callback.
                                    swipeableState.actions = it
                                }
                            }
                        )
                    },
                    contentPadding = PaddingValues(bottom = Spacing.L),
                    onVisibleIndices = { indices ->
                    },
                    header = {
                        AreaHeader(
                            name = siteName,
                            siteAddress = siteAddress,
                            siteImagePainter = siteImagePainter,
                            searchbarLayout = null
                        )
                    },
                    fitsAvailableSpace = false,
                    isRefreshing = false,
                    onSwipeRefresh = onSwipeRefresh,
                    dialogContent = dialogContent,
                    placeholder = placeholder@{
                        // This early return ends the whole placeholder block. When the filter has
                        // results, neither the search filler nor the first-item spotlight anchor
                        // below is added. Those items exist only together with the "no areas"
                        // text.
                        if (hasNoFilterResults()) {
                            item {
                                Text(
                                    text = stringResource(R.string.fc_no_area_title),
                                    modifier = Modifier.padding(top = Spacing.XL),
                                    style = MaterialTheme.typography.caption,
                                    fontSize = 18.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // Search results are shown, so no placeholder
                            return@placeholder
                        }

                        // fillParentMaxHeight makes this item as tall as the list viewport, and it
                        // is present only while the search field has focus.
                        if (isSearchFieldFocused.value) {
                            // Filler item while the search field is focused
                            item {
                                Spacer(
                                    modifier = Modifier
                                        .fillParentMaxHeight()
                                        .fillMaxWidth()
                                )
                            }
                        }

                        // The Spotlight is used only as an anchor and has empty content. Until a
                        // fully visible first item is known, it falls back to a 272-wide box at
                        // the origin.
                        item {
                            Spotlight(
                                title = firstItemSpotlightTitle,
                                defaultPosition = Position(0.csp, 0.csp, 272.csp, null),
                                position = firstVisibleItem,
                                spotlights = spotlights,
                                onSpotlightsUpdate = onSpotlightsUpdates
                            ) {
                            }
                        }
                    }
                )
                // The effect is keyed on the boolean, so it restarts only when the value flips,
                // not on every recomposition. It also runs on first composition and on a flip to
                // false, hence the early return. A state that stays Show with FirstPosition
                // scrolls to the top once, not repeatedly.
                LaunchedEffect(shouldScrollToFirstPosition()) {
                    if (!shouldScrollToFirstPosition()) {
                        return@LaunchedEffect
                    }
                    listState.scrollToItem(index = 0, scrollOffset = 0)
                }
            }
        }
    }
}

@Preview
@Composable
private fun ConstructionSitesAreaScreenUIPreview() {
    // Preview data: a site with the FALLBACK role and a full address, so every address line is
    // drawn.
    val site = CmcdSite(
        siteId = SiteId.undefined,
        name = Name("name"),
        roles = listOf(),
        siteAddress = CmcdSiteAddress(
            street = Street("Teststrasse 12"),
            postCode = PostCode("12345"),
            location = Location("Stuttgart"),
            addressInfo = null,
            coordinates = null
        ),
        hasPicture = HasPicture(false),
        siteRole = CmcdSiteRole.FALLBACK,
        defaultContractId = null
    )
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
 * The site header: the picture fills the box and is cropped, with the name and address centred on
 * top of it.
 */
@Composable
fun AreaHeader(
    modifier: Modifier = Modifier,
    name: Name,
    siteAddress: CmcdSiteAddress?,
    siteImagePainter: AsyncImagePainter,
    searchbarLayout: (@Composable () -> Unit)? = null,
) {
    // The grey background shows wherever the cropped image has not loaded or fails to draw.
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.fischerGrey()),
        contentAlignment = Alignment.TopStart
    ) {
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
            // The same painter feeds both the cropped background and the circular image, so the
            // site picture is loaded once.
            NamedCircleImageView(
                Modifier.padding(top = Spacing.L, bottom = Spacing.XL),
                siteImagePainter,
                false,
                name,
                MaterialTheme.colors.dimmedBackground()
            )
            // The rounded dimmed box sits behind the name and address so white text stays readable
            // on top of the picture.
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
                siteAddress?.let { siteAddressToUse ->
                    val addressStyle = MaterialTheme.typography.subtitle2.color(
                        MaterialTheme.colors.textWhite()
                    )
                    // Street and post code are each hidden when null or blank. An empty address
                    // therefore shows only the name.
                    siteAddressToUse.street?.takeIf { it.value.isNotBlank() }?.let { street ->
                        Text(
                            text = street.value,
                            textAlign = TextAlign.Center,
                            style = addressStyle
                        )
                    }
                    // Post code and location share one row, with the post code padded on its end
                    // side to separate them.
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
                        // location is read without a null check, unlike street and postCode. It is
                        // still hidden when blank.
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

        // This slot is aligned to the bottom of the header. With a null searchbarLayout it draws
        // nothing.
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
    AppTheme {
        AreaHeader(
            name = Name("Test-site"),
            siteAddress = null,
            siteImagePainter = rememberAsyncImagePainter(R.drawable.white_background)
        )
    }
}

/**
 * One area card, with a click target and optional edit and delete actions.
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
    // The whole card is clickable. Its root position is reported both to the caller and to the
    // action layout.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyInRootPositioned(onGloballyInRootPositioned)
            .clickable {
                onItemClick(item)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The background is set before padding, so the padded area is grey as well.
        val modifierWithBackground = Modifier
            .background(MaterialTheme.colors.fischerGrey2())

        AreaItemUI(
            modifier = modifierWithBackground.padding(Spacing.M, Spacing.L).fillMaxWidth(),
            item = item
        )
        // Only non-null callbacks become actions. With both null the card has an empty action
        // list.
        CardActionsLayout(
            parentPositionInRoot = onGloballyInRootPositioned,
            cardActions = listOfNotNull(
                onEdit?.let { edit ->
                    CardAction(
                        name = stringResource(R.string.ab_edit),
                        onClick = { edit(item) }
                    )
                },
                onDelete?.let { delete ->
                    CardAction(
                        name = stringResource(R.string.ab_delete),
                        onClick = { delete(item) }
                    )
                }
            )
        )
    }
}

/**
 * Shows the area name, its labels, and when and by whom it was last modified.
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
            Text(
                text = item.lastModifiedAt.formatted(true),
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
        AreaItemUI(
            item = CmAreaListItem(
                key = "1",
                id = AreaId("1"),
                name = Name("name of the area"),
                lastModifiedAt = Date(),
                lastModifiedBy = "last modified by",
                anchors = emptyList(),
                labels = listOf("IoTBox", "Firestop", "Assembly"),
                customerSiteId = SiteId("1"),
                contractId = ContractId("1"),
                constructionSite = CmAreaListItem.ConstructionSite(
                    id = de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId("1"),
                    name = Name("site name"),
                    address = CmcdSiteAddress(
                        street = Street("site street"),
                        postCode = PostCode("site postcode"),
                        location = Location("site location"),
                        addressInfo = null,
                        coordinates = null
                    ),
                    siteImageUrl = null
                )
            )
        )
    }
}

@Preview
@Composable
fun TextLabels() {
    val items: List<String> = listOf("IoTBox", "Firestop", "Assembly")

    AppTheme {
        // Adaptive(50.dp) fits as many columns of at least 50dp as the width allows. In 120dp that
        // is 2 columns, each widened to 60dp.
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
    val items: List<String> = listOf("IoTBox", "Firestop", "Assembly", "xxxxxxxxxxxxxx", "0", "1", "2", "3", "4", "5", "6", "7", "8")
    AppTheme {
        Box(Modifier.width(250.dp)) {
            // In 250dp the labels wrap onto new rows, each row 14dp tall, with S horizontal and XS
            // vertical spacing.
            FlowRow(
                modifier = Modifier,
                horizontalArrangement = Arrangement.spacedBy(Spacing.S),
                verticalArrangement = Arrangement.spacedBy(Spacing.XS)
            ) {
                for (label in items) {
                    Text(label, Modifier.height(14.dp))
                }
            }
        }
    }
}
