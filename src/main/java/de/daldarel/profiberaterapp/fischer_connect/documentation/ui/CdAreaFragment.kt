/*
 * Shows one firestop area and its rooms. The fragment binds CdAreaViewModel's State to Compose and
 * picks a screen for each state: a loading screen, the area pager, a request error screen or the
 * processing agreement dialog. User actions travel back to the view model as Events through the
 * onEvent callback. The pager wraps its content in a modal bottom sheet and reports hiding that
 * sheet as an event. The helpers below draw document cards, the room list and the room dialogs,
 * and they describe spotlight highlights for the tab bar and the pager action buttons.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel.State
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CommonDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.GoToRootDocumentationEvent
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.extensions.exhaustive
import de.pelnora.common.util.extensions.putStates
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import org.koin.core.parameter.parametersOf
import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PoiNumber
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.X
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Y
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CdListItemUI
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.CmcdDialog
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.FirestopProgressBar
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdRoomPayload
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.DocumentId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.PictureId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.daldarel.profiberaterapp.util.compose.toDpSize
import de.daldarel.profiberaterapp.util.compose.toPx
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * Fragment that displays a firestop area
 */
class CdAreaFragment : ViewModelFragment<State, Event, Request>(
    viewModelType = CdAreaViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    backPressedEvent = Event.Ui.BackPressed,
    returnedFromBackstackEvent = { _, _ -> Event.Ui.ReturnedFromBackStack }
), ScreenProperties, HasSpotlights {

    // The three show* overrides below read from this shared default, so the top bar, bottom bar
    // and hamburger menu follow the fischer connect defaults and not per-screen values.
    private val screenProperties: ScreenProperties = ScreenProperties.fischerConnectDefaultScreenProperties

    // The base class calls this with the current State and the event sink. AppTheme wraps
    // everything, so ComposeLayout and the screens it picks all render inside the app theme.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state = state, onEvent = onEvent)
        }
    }

    // First adds the spotlight menu entry, tinted fischer_red, to the given menu. It then returns
    // a builder whose only trigger is QuestionMarkMenuIconPressed, so the question mark icon
    // reaches the view model as that event.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<State, Event> {
        addSpotlightMenu(menu, R.color.fischer_red)
        return DynamicMenuBuilder {
            triggers(Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    // Maps each State subtype to a screen. Loading-type states show DefaultLoadingScreen with a
    // zero duration. Most action states keep drawing the pager, so the area stays visible while
    // the view model carries out the action. InvalidatedAccessToken and UpdateRequired draw
    // nothing here.
    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        // Calling exhaustive() on the result uses this when as an expression. If State is a sealed
        // hierarchy, a new subtype without a branch here stops the build.
        when (state) {
            is State.Load,
            is State.UploadAreaPlan,
            is State.ClearCache -> DefaultLoadingScreen(time = 0.toDuration(DurationUnit.SECONDS))

            is State.Show,
            is State.Refresh,
            is State.CreateRoom,
            is State.DeleteAreaPlan,
            is State.DeleteRoom,
            is State.UpdateRoom,
            is State.CreateFirestopDocument,
            is State.Close,
            is State.OpenFirestopDocument,
            is State.MoveFirestopDocument,
            is State.DuplicateRoom,
            is State.DuplicateFirestopDocument,
            is State.CreateFirestopLabel,
            is State.DeleteFirestopDocument,
            is State.DeleteRoomConfirmation,
            is State.EditFirestopDocument,
            is State.MarkRoomAsCheckedConfirmation,
            is State.RoomMarkedAsCheck,
            is State.OpenRoom,
            is State.AcceptDataProcessingAgreement,
            is State.GoToRoot,
            is State.DeleteAreaPlanRequested,
            is State.ShowSpotlights,
            is State.AskForDelete -> AreaViewPager(
                state = state,
                onEvent = onEvent,
            )

            is State.InvalidatedAccessToken -> Unit
            is State.ShowRequestError -> RequestErrorScreen(
                modifier = Modifier.padding(Spacing.L),
                requestError = state.requestError
            )

            is State.ProcessingAgreementDenied -> {
                // The previous state is drawn behind the dialog by calling ComposeLayout again
                // with state.previousState. Dismissing sends GoToRoot and confirming sends
                // AcceptDataProcessingAgreement, and the view model decides what comes next.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(GoToRootDocumentationEvent.GoToRoot) },
                    onConfirm = { onEvent(CommonDocumentationEvent.AcceptDataProcessingAgreement) },
                    backgroundLayout = { ComposeLayout(state.previousState, onEvent) }
                )
            }

            is State.UpdateRequired -> Unit
        }.exhaustive()
    }

    override val showBottomBar: Boolean
        get() = screenProperties.showBottomBar

    override val showHamburgerMenu: Boolean
        get() = screenProperties.showHamburgerMenu

    override val showTopBar: Boolean
        get() = screenProperties.showTopBar

    companion object {
        /**
         * Use this instead of the bare constructor so the starting state is attached with
         * putStates before the fragment is shown. The view model is built with
         * parametersOf(arguments).
         */
        fun newInstance(state: State): CdAreaFragment = CdAreaFragment().apply {
            putStates(state)
        }
    }
}

/**
 * Builds a Show state around Data that has no area plan and the FALLBACK role. It passes an event
 * sink that does nothing, so the pager renders without a real view model.
 */
@Composable
fun AreaViewPagerPreview() {
    val siteId = SiteId("1")
    val siteName = Name("Site 2")
    val areaId = AreaId("MOCK")
    val areaName = Name("MOCK")
    val plan = AreaMapState.NoPlan
    val state = CdAreaViewModel.State.Data.ChildState.FirestopState()
    val role = CmcdSiteRole.FALLBACK
    // Preview state with no plan, the fallback role and defaults for the optional values.
    val data = CdAreaViewModel.State.Data(0, siteId, siteName, areaId, areaName, null, role, plan, firestopState = state)
    AreaViewPager(CdAreaViewModel.State.Show(data)) { }
}

/**
 * View Pager UI for areas.
 * Wraps the Pager with AppBarTitle and a ModalBottomSheet
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AreaViewPager(
    state: CdAreaViewModel.State,
    onEvent: (CdAreaViewModel.Event) -> Unit,
) {
    // Resources and density are read once here and passed into AreaViewPagerContent together with
    // the spotlights, so the content can measure and build spotlight descriptions.
    val context = LocalContext.current
    val resources = context.resources
    val density = LocalDensity.current
    // A requested change to Hidden is reported as CloseBottomSheet, and returning true always
    // lets the change go through.
    val modalBottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
            }
            true
        }
    )

    // Created once at this level and handed to the content, so every page of the pager shares the
    // same spotlight holder.
    val spotlights = rememberSpotlights()
    AppTheme {
        // The title is the area name and the subtitle is the site name. Both come from state.data,
        // so every state routed to this pager must carry data.
        AppBarTitle(state.data.name.value, state.data.siteName.value)
        // AreaViewPagerSheetContent returns a function that is applied to the sheet's column scope
        // through this. The same sheet state is passed in so the sheet content can work with the
        // sheet that hosts it.
        ModalBottomSheetLayout(
            sheetContent = { AreaViewPagerSheetContent(state, onEvent, modalBottomSheetState)(this) },
            sheetState = modalBottomSheetState,
            content = {
                Box { AreaViewPagerContent(state, onEvent, resources, density, spotlights) }
            }
        )
    }
}

/**
 * Draws one firestop document as a card. The top row holds the progress bar, built from the
 * document number and status, next to the last-modified time and editor. The bottom row holds a
 * circular avatar and the name. A tap anywhere on the card passes the whole item to onClick.
 */
@Composable
fun CdFirestopDocumentSummaryItemUi(
    cdFirestopDocumentSummaryItem: CdFirestopDocumentSummaryItem,
    onClick: (CdFirestopDocumentSummaryItem) -> Unit,
    menuContent: @Composable BoxScope.() -> Unit,
) {
    // The outer box carries the click handler and also hosts menuContent. Because menuContent is
    // drawn after the inner card box, it is layered above the card at the top-start corner.
    Box(
        modifier = Modifier.clickable {
            onClick(cdFirestopDocumentSummaryItem)
        },
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 60dp width includes the 12dp end padding, so the bar itself gets about
                    // 48dp before the text starts.
                    FirestopProgressBar(
                        Modifier
                            .width(60.dp)
                            .padding(end = 12.dp),
                        number = cdFirestopDocumentSummaryItem.number.value,
                        status = cdFirestopDocumentSummaryItem.status,
                    )
                    Row(
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Produces text such as "formatted date, User": the formatted
                        // last-modified time, a comma and the editor's name. The spacer after it
                        // keeps 36dp free at the end of this row.
                        Text(
                            "${cdFirestopDocumentSummaryItem.lastModifiedAt.value.formatted()}, ${cdFirestopDocumentSummaryItem.lastModifiedBy.value}",
                            style = MaterialTheme.typography.body1,
                        )
                        Spacer(Modifier.width(36.dp))
                    }
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The image request has no data, so only the name placeholder is drawn
                    val imageRequest = ImageRequest.Builder(LocalContext.current.applicationContext)
                        .data(null)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .build()
                    val painter = rememberAsyncImagePainter(
                        imageRequest,
                        Coil.imageLoader(LocalContext.current.applicationContext)
                    )
                    // The third argument is true whenever the item has a pictureId. It is passed
                    // together with the name and the grey colour to the circle view.
                    NamedCircleImageView(
                        Modifier,
                        painter,
                        cdFirestopDocumentSummaryItem.pictureId != null,
                        cdFirestopDocumentSummaryItem.name,
                        MaterialTheme.colors.fischerGrey(),
                    )
                    // Long names wrap to at most two lines and are then cut off with an ellipsis.
                    Text(
                        cdFirestopDocumentSummaryItem.name.value,
                        modifier = Modifier.padding(start = 12.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.h4,
                    )
                }
            }
        }
        // Drawn last in the outer box, so the caller's menu appears above the card and is not
        // hidden by the grey background.
        menuContent()
    }
}

@Preview
@Composable
fun CdFirestopDocumentSummaryItemUiPreview() {
    // Sample document with fire stop number 1, CHECKED status and a plan location of (1.0, 1.0).
    // Both timestamps are set to the current time, so the preview shows the time it was rendered.
    val item = CdFirestopDocumentSummaryItem(
        DocumentId("ID"),
        PoiNumber.FireStop(1),
        Name("Name"),
        CdFirestopDocumentStatus.CHECKED,
        StatusLabel("statusLabel"),
        CmcdPlanLocation(
            X(1.0),
            Y(1.0),
            null
        ),
        PictureId("picId"),
        CreatedBy("User"),
        CreatedAt(System.currentTimeMillis()),
        LastModifiedBy("User"),
        LastModifiedAt(System.currentTimeMillis()),
    )
    CdFirestopDocumentSummaryItemUi(
        item,
        { },
        { },
    )
}

/**
 * Builds the tab bar highlight from the measured position. The rectangle is narrowed by Spacing.L
 * on each side and is 77% of the bar's height. Its offset moves right by Spacing.L, so the
 * rectangle stays centred. For example, a 360dp by 48dp bar with Spacing.L taken as 16dp gives a
 * 328dp by about 37dp rectangle that starts 16dp in. The final DpOffset is then 50.4dp, which is
 * 14% of the width.
 */
fun Position.tabBarSpotLight(density: Density, resources: Resources): SpotlightDescription {
    val dpSize = this.size.toDpSize(density)
    val offset = this.rootOffset
    // Despite its name, width holds a full DpSize; only its width is reduced, by twice Spacing.L.
    val width = dpSize.copy(width = dpSize.width - Spacing.L * 2f)
    // rootOffset is in pixels, so Spacing.L is converted to pixels with the same density before it
    // is added. Otherwise dp and px would mix.
    val dpOffset = Offset(offset.x + Spacing.L.toPx(density), offset.y)

    // plusMenuHeight further shifts the offset by the menu height, as the area page spotlights
    // below also do, so all highlights use the same vertical reference.
    return SpotlightDescription(
        "TabBar",
        resources.getString(R.string.spotlight_choose_service),
        SpotlightDescription.Arrangement.Vertical,
        SpotlightDescription.Shape.Rectangle(
            width,
            dpSize.height * 0.77f,
        ),
        dpOffset.plusMenuHeight(density),
        DpOffset(dpSize.width * 0.14f, 0.dp),
    )
}

/**
 * Maps a positioned pager element to a spotlight. Pages 0 to 2 each get a circle around their
 * action button with a vertical arrangement. Page 3 has two entries, its action button and its
 * port, both with a horizontal arrangement. The action button is nudged 4dp upward, and the port
 * passes add = !remove. Any other element type returns null.
 */
internal fun PagerScreenPage.Positioned.areaPageSpotlight(
    resources: Resources,
    density: Density,
): SpotlightDescription? {
    return when (this) {
        is AreaPage.Positioned.Overview ->
            SpotlightDescription(
                PageIdentifier(0, "Action Button"),
                resources.getString(titleRes),
                SpotlightDescription.Arrangement.Vertical,
                SpotlightDescription.Shape.Circle(),
                position.plusMenuHeight(density),
            )

        is AreaPage.Positioned.Protocols ->
            SpotlightDescription(
                PageIdentifier(1, "Action Button"),
                resources.getString(titleRes),
                SpotlightDescription.Arrangement.Vertical,
                SpotlightDescription.Shape.Circle(),
                position.plusMenuHeight(density),
            )

        is AreaPage.Positioned.Washers ->
            SpotlightDescription(
                PageIdentifier(2, "Action Button"),
                resources.getString(titleRes),
                SpotlightDescription.Arrangement.Vertical,
                SpotlightDescription.Shape.Circle(),
                position.plusMenuHeight(density),
            )

        is AreaPage.Positioned.Sensors.ActionButton ->
            SpotlightDescription(
                PageIdentifier(3, "Action Button"),
                resources.getString(titleRes),
                SpotlightDescription.Arrangement.Horizontal,
                SpotlightDescription.Shape.Circle(),
                position.plusMenuHeight(density),
                DpOffset(0.dp, (-4).dp)
            )

        is AreaPage.Positioned.Sensors.Port ->
            SpotlightDescription(
                PageIdentifier(3, "Port"),
                resources.getString(titleRes),
                SpotlightDescription.Arrangement.Horizontal,
                SpotlightDescription.Shape.Circle(),
                position.plusMenuHeight(density),
                add = !remove
            )

        else -> null
    }
}

/**
 * Lays out one LazyColumn. Its header depends on the map state. Below it comes either a
 * create-room prompt or the room list. A floating button and the create dialog are placed over the
 * list in the same Box. The two flags are held only in this composable, not in the view model
 * state.
 */
@Composable
internal fun Overview(
    areaMapState: AreaMapState,
    siteRole: CmcdSiteRole,
    rooms: List<CdRoomListItem>,
    onEvent: (CdAreaViewModel.Event) -> Unit,
    onPositioned: (PagerScreenPage.Positioned) -> Unit,
) {
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        var isCreateRoomDialogVisible by remember { mutableStateOf(false) }
        // Starts true only if rooms is empty at the first composition. Because remember has no
        // key, later changes to rooms do not reset it.
        var isUseRoomsVisible by remember {
            mutableStateOf(rooms.isEmpty())
        }
        LazyColumn(
            contentPadding = PaddingValues(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(Spacing.L),
        ) {
            // NoPlan shows the prompt content for adding a plan, and Show shows the map with its
            // markers. Both receive the role, so what they offer can depend on it.
            when (areaMapState) {
                is AreaMapState.NoPlan -> {
                    item {
                        OverviewItemContent(siteRole, onEvent)
                    }
                }

                is AreaMapState.Show -> {
                    item {
                        OverviewAreaMapItem(areaMapState, siteRole, onEvent)
                    }
                }

                // Placing a marker happens on the edit map screen; the list adds no header for it.
                is AreaMapState.SetMarker -> Unit
            }
            // With no rooms and the prompt still visible, only the clickable create-room title is
            // shown. Tapping it sets isUseRoomsVisible to false, which removes the prompt and
            // opens the way to the floating button below.
            if (rooms.isEmpty()) {
                if (isUseRoomsVisible) {
                    item {
                        Text(
                            stringResource(R.string.cd_rooms_create_room_title),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .clickable { isUseRoomsVisible = false },
                            style = MaterialTheme.typography.h4,
                        )
                    }
                } else {
                    // These two items have zero height, but with spacedBy(Spacing.L) each one
                    // still adds a gap after the header.
                    item { }
                    item { }
                }
            } else {
                // Only the open action is wired through to the view model here, using
                // OpenRoomHandler built from onEvent.
                rooms(
                    rooms = rooms,
                    siteRole = siteRole,
                    onDuplicate = {},
                    onUpdateRoom = { id, payload ->
                    },
                    onDeleteRoom = { roomListItem ->

                    },
                    onOpenRoom = {
                        OpenRoomHandler(onEvent)(it)
                    },
                    onMarkRoomAsChecked = { roomListItem ->
                    }
                )
            }
        }
        // The floating button and the dialog appear only after the prompt is gone. The button also
        // needs Right.Room.Create and switches the dialog on and off each time it is pressed.
        if (!isUseRoomsVisible) {
            if (siteRole.hasRightTo(Right.Room.Create)) {
                DefaultFloatingActionButton(
                    Modifier.padding(16.dp),
                    IconFab.Plus,
                ) {
                    isCreateRoomDialogVisible = !isCreateRoomDialogVisible
                }
            }
            if (isCreateRoomDialogVisible) {
                // Saving sends a CreateRoom event carrying the payload. Dismissing only clears the
                // local flag.
                CreateRoomDialog(
                    onDismiss = {
                        isCreateRoomDialogVisible = false
                    },
                    onCreateRoom = {
                        onEvent(CdAreaViewModel.Event.Ui.CreateRoom(it))
                    })
            }
        }
    }
}

/**
 * Adds a leading empty item, then one row per room. Each action is passed to CdListItemUI only
 * when the role holds the matching right, and null is passed otherwise. Deleting needs
 * Right.Area.Delete, editing needs Right.Site.Edit, marking as checked needs
 * Right.Site.MarkFloorOrRoom and duplicating needs Right.Site.Duplicate.
 */
fun LazyListScope.rooms(
    rooms: List<CdRoomListItem>,
    siteRole: CmcdSiteRole,
    onDuplicate: (CreateDuplicateProps<RoomId>) -> Unit,
    onUpdateRoom: (RoomId, CmcdRoomPayload) -> Unit,
    onDeleteRoom: (CdRoomListItem) -> Unit,
    onOpenRoom: (CdRoomListItem) -> Unit,
    onMarkRoomAsChecked: (CdRoomListItem) -> Unit,
) {
    // In a column that uses spacedBy, this empty item puts one gap above the first room.
    item { }
    // Keys are the room ids as strings, so each row's remembered edit flag stays with its room
    // when the list reorders. Lazy lists reject duplicate keys, so ids must be unique within
    // rooms.
    items(rooms, key = { it.id.toString() }) { item ->
        Box(modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.fischerGrey2()), contentAlignment = Alignment.TopStart) {
            // Tracks whether this row's update dialog is open. It is set by the edit action and
            // cleared when the dialog is dismissed.
            var state by remember {
                mutableStateOf(false)
            }
            CdListItemUI(
                item = item,
                onItemClick = onOpenRoom,
                onDelete = if (siteRole.hasRightTo(Right.Area.Delete)) onDeleteRoom else null,
                onEdit = if (siteRole.hasRightTo(Right.Site.Edit)) {
                    {
                        state = true
                    }
                } else null,
                onMarkFloororRoomAsChecked = if (siteRole.hasRightTo(Right.Site.MarkFloorOrRoom)) onMarkRoomAsChecked else null,
                duplicateDialog = if (siteRole.hasRightTo(Right.Site.Duplicate)) {
                    { _ -> }
                } else null,
            )
            // The dialog for this row receives the room and the caller's onUpdateRoom, which is
            // called with the room id when the user saves.
            if (state) {
                UpdateRoomDialog(item, onDismiss = {
                    state = false
                }, onUpdateRoom)
            }
        }
    }
}

/**
 * Holds the typed name locally. On save, an empty field becomes a payload with a null name, while
 * "Room 1" becomes Name("Room 1"). A field of only spaces is not empty, so it is sent as a name.
 */
@Composable
private fun CreateRoomDialog(
    onDismiss: () -> Unit,
    onCreateRoom: (CmcdRoomPayload) -> Unit,
) {
    var roomName by remember { mutableStateOf("") }
    CmcdDialog(
        stringResource(R.string.cd_rooms_create_room_title),
        onDismiss,
        stringResource(R.string.ab_save),
        {
            onCreateRoom(CmcdRoomPayload(if (roomName.isEmpty()) null else Name(roomName)))
        },
    ) {
        DefaultTextField(
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            value =roomName,
            label = stringResource(R.string.cd_rooms_edit_room_name),
            onValueChange = { roomName = it; "" })
    }
}

/**
 * The field starts with the room's current name from room.name(). Clearing it sends a payload with
 * a null name. Because remember has no key, the field keeps its text even if a different room is
 * passed while the dialog stays open.
 */
@Composable
private fun UpdateRoomDialog(
    room: CdRoomListItem,
    onDismiss: () -> Unit,
    onUpdateRoom: (RoomId, CmcdRoomPayload) -> Unit,
) {
    var roomName by remember { mutableStateOf(room.name().value) }
    CmcdDialog(
        stringResource(R.string.cd_rooms_update_room_title),
        onDismiss,
        stringResource(R.string.ab_save),
        {
            onUpdateRoom(
                room.id,
                CmcdRoomPayload(if (roomName.isEmpty()) null else Name(roomName))
            )
        },
    ) {
        DefaultTextField(
            modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
            value =roomName,
            label = stringResource(R.string.cd_rooms_edit_room_name),
            onValueChange = { roomName = it; "" })
        // Adds another 32dp below the text field, on top of the field's own 32dp bottom padding.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
