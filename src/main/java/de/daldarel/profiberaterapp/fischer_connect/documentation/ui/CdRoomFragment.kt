/*
 * Builds the room screen of the documentation flow with Jetpack Compose. A fragment creates its
 * view model from its arguments and passes state and an event callback to the composables. Show
 * draws a tab row over a horizontal pager, and each tab and page comes from the same list of Page
 * objects. AreaMapPage draws the area plan map, or a no-plan screen, inside a modal bottom sheet
 * for picking a plan. FirestopDocumentSummaries lists document summaries with pull-to-refresh.
 * User actions never change state here: each one is sent through onEvent as a view model event.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.pelnora.common.util.extensions.withArguments
import de.pelnora.common.util.extensions.getNotNull
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.BottomSheetLayoutState
import de.daldarel.profiberaterapp.bottom_sheet.CanPickAreaPlanSheet
import de.daldarel.profiberaterapp.bottom_sheet.CdAreaViewModalSheets
import de.daldarel.profiberaterapp.bottom_sheet.Toggle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummary
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdFirestopDocumentSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui.PageTitle
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.DefaultFloatingActionButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.fab.IconFab
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMap
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.OverviewNoAreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.StackedButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import de.pelnora.common.util.extensions.pixelToDp
import kotlinx.coroutines.launch

/**
 * The base class builds the view model with the fragment arguments through Koin parametersOf. It
 * maps a back press to OnBackPressed and a return from the back stack to Refresh. A fragment
 * result under the firestopProductSelected key becomes FirestopProductSelected, carrying the
 * bundle's SelectableFirestopProduct.
 */
class CdRoomFragment :
    ViewModelFragment<CdRoomViewModel.State, CdRoomViewModel.Event, CdRoomViewModel.Request>(
        viewModelType = CdRoomViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = CdRoomViewModel.Event.Ui.OnBackPressed,
        returnedFromBackstackEvent = { _, _ -> CdRoomViewModel.Event.Ui.Refresh },
        fragmentRequestKeys = {
            listOf(
                SelectFirestopProductFragment.firestopProductSelected,
            )
        },
        onFragmentResultEvent = { _, bundle ->
            CdRoomViewModel.Event.Data.FirestopProductSelected(bundle.getNotNull<SelectableFirestopProduct>())
        },
    ),
    ScreenProperties by ScreenProperties.topBarOnly
{
    companion object {
        /**
         * The data stored here is the arguments bundle that viewModelParameters later hands to the
         * view model. A fragment made without this method would pass null arguments.
         */
        fun newInstance(
            data: CdRoomViewModel.State.Data,
        ): CdRoomFragment {
            return CdRoomFragment().apply {
                withArguments(data)
            }
        }
    }

    // Rendering is handed to roomScreen, with the current state and the callback that forwards
    // events to the view model.
    override val compose = compose { state, onEvent ->
        CdRoomFragmentComposables.roomScreen(state, onEvent)
    }
}

/**
 * The app bar title shows the room name with the area name as its second value. The tabs, the
 * indicator and the pager all index into the same pages list.
 */
@Composable
internal fun Show(pages: List<Page>, cdRoom: CdRoom) {
    AppBarTitle(cdRoom.name.value, cdRoom.areaName.value)
    Column(Modifier.fillMaxSize()) {
        val coroutineScope = rememberCoroutineScope()
        // The page count lambda reads pages.size, so tab index i and pager page i always refer to
        // the same Page.
        val state = rememberPagerState { pages.size }
        // Measures the selected tab's label in the same style the tab text uses, so the indicator
        // width can follow the label.
        val measurer = rememberTextMeasurer()
        TabRow(
            selectedTabIndex = state.currentPage,
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = MaterialTheme.colors.defaultBackground(),
            contentColor = MaterialTheme.colors.defaultBackground(),
            indicator = { tabPositions ->
                val currentTabPosition = tabPositions[state.currentPage]
                val labelWidth = measurer.measure(
                    text = stringResource(pages[state.currentPage].label),
                    style = MaterialTheme.typography.body1.copy(color = MaterialTheme.colors.colorTextNormal())
                ).size.width.let { pixelToDp(it) }
                val horizontalIndicatorOffset = (currentTabPosition.width - labelWidth) / 4
                TabRowDefaults.Indicator(
                    modifier = with(TabRowDefaults) {
                        // The indicator is first placed under the current tab and then shrunk by
                        // the offset on each side. For example, a 120dp tab with a 40dp label
                        // gives (120 - 40) / 4 = 20dp on each side, so the indicator is 80dp wide.
                        Modifier.tabIndicatorOffset(currentTabPosition)
                    }.padding(horizontal = horizontalIndicatorOffset),
                    color = MaterialTheme.colors.primary
                )
            },
            tabs = {
                pages.forEachIndexed { i, page ->
                    Column(
                        modifier = Modifier.clickable {
                            // animateScrollToPage is a suspend function, so it runs in the
                            // composition's coroutine scope. The bold tab and the indicator follow
                            // state.currentPage as the pager moves.
                            coroutineScope.launch { state.animateScrollToPage(i) }
                        },
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon is decorative. The text below it carries the tab's meaning.
                        Image(
                            painter = painterResource(page.icon),
                            contentDescription = null,
                            modifier = Modifier.size(34.dp)
                        )
                        // Only the tab whose index equals the pager's current page is drawn bold.
                        Text(
                            text = stringResource(page.label),
                            style = MaterialTheme.typography.body1.copy(
                                color = MaterialTheme.colors.colorTextNormal(),
                                fontWeight = if (state.currentPage == i) FontWeight.Bold else FontWeight.Normal
                            )
                        )
                    }
                }
            }
        )
        // A 16dp strip at 70% alpha fades from grey to white below the tab row, above the pages.
        Box(
            Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            MaterialTheme.colors.fischerGrey7(),
                            MaterialTheme.colors.textWhite(),
                        )
                    ),
                    alpha = 0.7f
                )
        )
        // Each pager page draws the Layout of the Page at the same index.
        HorizontalPager(state = state) { i ->
            pages[i].Layout()
        }
    }
}

/**
 * Bottom-navigation page with the room's area plan: the map with its markers, or the no-plan
 * screen, and the sheet to pick a plan. Built from one state, like [FirestopPage].
 */
internal class AreaMapPage(
    private val areaMapState: AreaMapState,
    private val siteRole: CmcdSiteRole,
    private val state: CdRoomViewModel.State,
    private val onEvent: (CdRoomViewModel.Event) -> Unit,
) : Page {
    /**
     * The bottom sheet layout state comes from the shared view model state, so the sheet shown
     * follows the view model.
     */
    @Composable
    override fun Layout() {
        Overview(areaMapState, siteRole, state.data.bottomSheetLayoutState, onEvent)
    }

    /**
     * The icon and label are read by Show for this page's tab.
     */
    override val icon = R.drawable.ic_area_plan_header
    override val label = R.string.fc_location_plan
}

@Composable
private fun Overview(
    state: AreaMapState,
    role: CmcdSiteRole,
    bottomSheetLayoutState: BottomSheetLayoutState<CdAreaViewModalSheets>,
    onEvent: (CdRoomViewModel.Event) -> Unit
) {
    // A value change to Hidden reports CloseBottomSheet, and every value change is accepted.
    // A swipe or scrim tap on the sheet is therefore also passed on to the view model.
    val bottomSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
            }
            true
        }
    )
    // The sheet content draws only the pick-area-plan sheet; any other sheet value draws nothing.
    // Picking a plan sends AreaPlanPicked with the plan and its bytes, and the delete and close
    // actions send their own events. Toggle is called with the layout state each time the sheet
    // content composes.
    ModalBottomSheetLayout(
        sheetContent = {
            when (val sheet = bottomSheetLayoutState.sheet) {
                is CanPickAreaPlanSheet.PickAreaPlanSheet -> sheet.Layout(
                    state,
                    { areaPlan, bytes -> onEvent(CanPickAreaPlanBottomSheetEvents.AreaPlanPicked(areaPlan, bytes)) },
                    { onEvent(CanPickAreaPlanBottomSheetEvents.DeleteAreaPlan) },
                    { onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet) }
                )
                else -> Unit
            }
            bottomSheetState.Toggle(bottomSheetLayoutState)
        },
        sheetState = bottomSheetState,
        content = {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // A Show state draws the map, and a NoPlan state draws the placeholder. Any other
                // state leaves the area empty.
                when (state) {
                    is AreaMapState.Show -> {
                        // The map fills the width at a 16:9 ratio. It gets a marker click handler
                        // built from onEvent and an edit button. It also gets one lambda that
                        // checks the EditPlan right and another that opens the plan sheet.
                        AreaMap(
                            Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.7777777777777777F), // 16/9
                            state,
                            OverviewMarkerClick(onEvent),
                            StackedButton.Edit(),
                            { role.hasRightTo(Right.EditPlan) },
                            { onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet) }
                        )
                    }
                    is AreaMapState.NoPlan -> Box {
                        // The spacer adds Spacing.FloatingActionButton of height below the
                        // placeholder.
                        Column {
                            OverviewNoAreaPlan(true)
                            Spacer(Modifier.height(Spacing.FloatingActionButton))
                        }
                        // Only roles with the EditPlan right see the add button. It opens the same
                        // sheet as the map's edit button.
                        if (role.hasRightTo(Right.EditPlan)) {
                            DefaultFloatingActionButton(
                                modifier = Modifier.padding(16.dp),
                                icon = IconFab.Plus,
                                onClick = { onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet) }
                            )
                        }
                    }
                    else -> Unit
                }
            }
        }
    )
}


/**
 * DefaultContentScreen shows content only when there is at least one summary item. It never
 * reports loading and offers the create button only with the Firestop.Create right. The no-data
 * screen is empty.
 */
@Composable
fun FirestopDocumentSummaries(
    firestopDocumentSummaries: CdFirestopDocumentSummary,
    siteRole: CmcdSiteRole,
    onCreateFirestopDocument: () -> Unit,
    onClick: (CdFirestopDocumentSummaryItem) -> Unit,
    onEdit: (CdFirestopDocumentSummaryItem) -> Unit,
    onDelete: (CdFirestopDocumentSummaryItem) -> Unit,
    onDuplicate: (CdFirestopDocumentSummaryItem, NumberOfDuplicates) -> Unit,
    areas: List<CmcdSiteHierarchyArea>,
    onMove: (
        CdFirestopDocumentSummaryItem,
        ParcelableEither<AreaId, RoomId>
    ) -> Unit,
    refreshing: Boolean,
    onRefresh: () -> Unit
) = DefaultContentScreen(
    hasData = { firestopDocumentSummaries.items.isNotEmpty() },
    isLoading = { false },
    showActionButton = { siteRole.hasRightTo(Right.Firestop.Create) },
    onCreateButtonClicked = onCreateFirestopDocument,
    onActionButtonPositioned = {},
    noDataScreen = {},
) {
    // The indicator shows while the caller's refreshing flag is true. A pull calls onRefresh, and
    // the caller must set refreshing back to false for the indicator to hide.
    val pullRefreshState = rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefresh)
    // pullRefresh sits on the Box around the list, so overscroll from the LazyColumn reaches it
    // through nested scrolling.
    Box(modifier = Modifier.pullRefresh(pullRefreshState)) {
        Column {
            // The title is outside the LazyColumn, so it stays in place while the items scroll.
            PageTitle(stringResource(R.string.firestop_title))
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // The arguments are positional and in a different order from this function's
                // parameters: onClick, areas, onEdit, siteRole, onDuplicate, onMove, onDelete.
                // Swapping two callbacks of the same type would still compile.
                firestopDocumentSummaryItems(
                    firestopDocumentSummaries,
                    onClick,
                    areas,
                    onEdit,
                    siteRole,
                    onDuplicate,
                    onMove,
                    onDelete
                )
            }
        }
        // The indicator is drawn after the Column so it lies above the list, centred at the top of
        // the Box.
        PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}
