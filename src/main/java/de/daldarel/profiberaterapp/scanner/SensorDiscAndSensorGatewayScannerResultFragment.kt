/*
 * Lets the user pick a building (site) and then an area from full-screen lists, with an error
 * screen and empty-list prompts, and also holds the composables that draw a single area row. The
 * view model's State drives everything: mapStateToUiComposable sorts each state into a building
 * list, a floor list, an error screen or nothing, and ComposeLayout renders that choice through
 * SelectBuilding or SelectFloor. Both of those fill a generic SelectState and draw it with its
 * Composable extension. User actions go back to the view model as Events, and so do results that
 * other fragments post under two request keys, which onCreate listens for. The fragment is created
 * through newInstance, whose argument bundle is handed to the view model when it is built.
 */
package de.daldarel.profiberaterapp.scanner

import org.koin.core.parameter.parametersOf
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.setFragmentResultListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.AreaListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.viewmodel.SummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdAreaPayload
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.NoContentState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TitleBarDialogScreen
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event.Data.*
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Event.Ui.*
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.Request
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.extensions.bundleOf
import de.pelnora.common.util.extensions.exhaustive
import kotlinx.parcelize.Parcelize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned

/**
 * Drives its screen from the view model's State and sends Events back to it. The arguments bundle
 * is passed as the view model parameter, and the system back button is turned into
 * Event.Ui.OnBackPressed.
 */
class SensorDiscAndSensorGatewayScannerResultFragment :
    ViewModelFragment<State, Event, Request>(
        viewModelType = SensorDiscAndSensorGatewayScannerResultViewModel::class,
        // The view model's definition reads the state back from these arguments.
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = Event.Ui.OnBackPressed
        ),
        ScreenProperties
         {
    // All three flags are false, so this screen asks for no bottom bar, no hamburger menu and no
    // top bar. The overrides below forward to this object, so the values are set in one place.
    private val screenProperties = object : ScreenProperties {
        override val showBottomBar: Boolean = false
        override val showHamburgerMenu: Boolean = false
        override val showTopBar: Boolean = false
    }

    override val showBottomBar: Boolean
        get() = screenProperties.showBottomBar

    override val showHamburgerMenu: Boolean
        get() = screenProperties.showHamburgerMenu

    override val showTopBar: Boolean
        get() = screenProperties.showTopBar

    // Wraps the layout in the app theme; the base class supplies the current state and the event
    // callback.
    override val compose: @Composable (State, (Event) -> Unit) -> Unit = compose { state, onEvent ->
        AppTheme { ComposeLayout(state, onEvent) }
    }

    companion object {
        /**
         * Argument key that is set to true each time a fragment result is turned into a view model
         * event.
         */
        private const val EVENT_HANDLED = "EVENT_HANDLED"

        /**
         * The state is stored in the arguments, and the view model's definition reads it back from
         * that bundle when the view model is created.
         */
        fun newInstance(state: State): SensorDiscAndSensorGatewayScannerResultFragment {
            val fragment = SensorDiscAndSensorGatewayScannerResultFragment()

            // The state bundle becomes the fragment's arguments, which viewModelParameters later
            // passes to the view model.
            bundleOf(state).also { bundle ->
                fragment.arguments = bundle
            }

            return fragment
        }
    }

    // The listeners are registered in onCreate, so they are in place before the view exists and
    // can receive results posted while this fragment is in the back stack.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Receives the saved site's data from another screen. A bundle without that data is
        // ignored, and data whose siteId is null throws at the !! operator.
        setFragmentResultListener("OnBuildingSaved") { _, bundle ->
            with(bundle.bundleOf<CmEditSiteViewModel.State.Data>()) {
                if (this != null) {
                    // The flag is written into the arguments before the event is dispatched, so it
                    // is already set when the view model handles LoadFloors.
                    arguments?.putBoolean(EVENT_HANDLED, true)
                    viewModel.eventHappened(LoadFloors(siteId!!))
                }
            }
        }

        // Both device types share one key. The bundle is read as a gateway first and only read as
        // a disc if that yields null. If neither can be read, the result is dropped and the flag
        // is left unset.
        setFragmentResultListener("REQUEST_KEY_RESULT") { _, bundle ->
            with(bundle.bundleOf<CmSensorGateway>()) {
                if (this != null) {
                    arguments?.putBoolean(EVENT_HANDLED, true)
                    viewModel.eventHappened(OpenSensorGateway(this))
                }
                else {
                    with(bundle.bundleOf<CmSensorDisc>()) {
                        if (this != null) {
                            arguments?.putBoolean(EVENT_HANDLED, true)
                            viewModel.eventHappened(OpenSensorDisc(this))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        // A FloorSelected state is stepped back to LoadFloors with the same data and kept as
        // previousState, and any other state clears previousState to null. For example, leaving
        // the view right after picking a floor stores LoadFloors(data) and not
        // FloorSelected(data).
        val previousState = if (state is State.FloorSelected) {
            State.LoadFloors(state.data)
        } else {
            null
        }
        viewModel.previousState = previousState
    }

    // @Parcelize generates the Parcelable code, so a product variant, or null, can be put into a
    // bundle as one value.
    @Parcelize
    data class ProductVariantWrapper(val productVariant: ProductVariant?): Parcelable

    // The three screens the layout can show, each holding the state already narrowed to the
    // interface that screen reads.
    private sealed interface UiComposable {
        data class BuildingsLoaded(val state: State.HasBuildingLoaded) : UiComposable
        data class FloorsLoaded(val state: State.HasFloorsLoaded) : UiComposable
        data class RequestError(val state: State.ShowRequestError) : UiComposable
    }

    // Every State case is listed without an else, so a new State case fails to compile until it is
    // mapped here. The casts require BuildingsLoaded and CreateBuilding to implement
    // HasBuildingLoaded and each floor-side state to implement HasFloorsLoaded; otherwise a
    // ClassCastException is thrown. LoadBuildings is wrapped in a new BuildingsLoaded with its
    // data, so the building list stays drawn while loading. GoToRoot and GoBack map to null, so
    // nothing is drawn for them.
    private fun State.mapStateToUiComposable() = when (this) {
        is State.BuildingsLoaded,
        is State.CreateBuilding -> UiComposable.BuildingsLoaded(this as State.HasBuildingLoaded)

        is State.LoadBuildings -> UiComposable.BuildingsLoaded(State.BuildingsLoaded(data))

        is State.LoadCreatedFloor,
        is State.LoadFloors,
        is State.CreateArea,
        is State.CreateFloor,
        is State.FloorSelected,
        is State.FloorsLoaded,
        is State.ShowSensorGateway,
        is State.ShowWasher -> UiComposable.FloorsLoaded(this as State.HasFloorsLoaded)

        is State.ShowRequestError -> UiComposable.RequestError(this)
        is State.GoToRoot,
        is State.GoBack -> null
    }


    // Renders the screen chosen by mapStateToUiComposable. Because the value of the when goes into
    // exhaustive(), the when is an expression and must cover every UiComposable case. A null
    // mapping skips it entirely and leaves the screen empty.
    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        state.mapStateToUiComposable()?.run {
            // Each callback is wrapped in remember keyed on onEvent, so the lambdas keep their
            // identity across recompositions until a different onEvent arrives.
            when (this) {
                is UiComposable.BuildingsLoaded -> SelectBuilding(
                    state = this.state,
                    noContentState = NoContentState(
                        icon = R.drawable.ic_fabric,
                        title = Title(stringResource(id = R.string.product_scanner_site_list_empty_gateway_title)),
                        noContentDescriptionBoxStates = listOf(
                            NoContentState.NoContentDescriptionBoxState(
                                Title(stringResource(id = R.string.product_scanner_add_site))
                            ),
                            NoContentState.NoContentDescriptionBoxState(
                                Title(stringResource(id = R.string.product_scanner_set_up_gateway))
                            ),
                        )
                    ),
                    onFabClick = remember(onEvent) { { onEvent(CreateBuilding) } },
                    onDismissed = remember(onEvent) { { onEvent(OnDismissed) } },
                    onBackPressed = remember(onEvent) { { onEvent(OnBackPressed) } },
                    onItemClick = remember(onEvent) { { onEvent(BuildingSelected(it.siteId)) } }
                )

                is UiComposable.FloorsLoaded -> SelectFloor(
                    state = this.state,
                    noContentState = NoContentState(
                        icon = R.drawable.ic_floor,
                        title = Title(stringResource(id = R.string.product_scanner_area_list_empty_gateway_title)),
                        noContentDescriptionBoxStates = listOf(
                            NoContentState.NoContentDescriptionBoxState(
                                Title(stringResource(id = R.string.product_scanner_add_area))
                            ),
                            NoContentState.NoContentDescriptionBoxState(
                                Title(stringResource(id = R.string.product_scanner_set_up_gateway))
                            ),
                        )
                    ),
                    onFabClick = remember(onEvent) { { onEvent(OpenCreateAreaDialog) } },
                    onDismissed = remember(onEvent) { { onEvent(OnDismissed) } },
                    onItemClick = remember(onEvent) { { onEvent(FloorSelected(it)) } },
                    onDismissDialog = remember(onEvent) { { onEvent(OnBackPressed) } },
                    onCreateArea = remember(onEvent) { { onEvent(CreateArea(it)) } },
                )

                is UiComposable.RequestError -> RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = this.state.requestError
                )
            }
        }?.exhaustive()
    }

    // Shared model for the building and floor lists. itemKey must return a stable, unique key per
    // item. A null onFabClick leaves the add button without an action.
    data class SelectState<S, I>(
        val state: S,
        val items: List<I>,
        val title: Title,
        val description: Description,
        val noContentState: NoContentState,
        val itemKey: (I) -> Any,
        val onFabClick: (() -> Unit)? = null,
        val itemContent: @Composable (item: I) -> Unit
    )

    // Shows the building list with a grey header, keyed by siteId. Clicking a row passes its
    // SummaryItem to onItemClick, which ComposeLayout turns into BuildingSelected with that item's
    // siteId.
    @Composable
    fun SelectBuilding(
        state: State.HasBuildingLoaded,
        noContentState: NoContentState,
        onFabClick: (() -> Unit)?,
        onDismissed: () -> Unit,
        onBackPressed: () -> Unit,
        onItemClick: (SummaryItem) -> Unit
    ) {
        SelectState(
            state = state,
            items = state.buildings,
            title = Title(stringResource(id = R.string.product_scanner_site_list_header)),
            description = Description(stringResource(id = R.string.product_scanner_site_list_gateway_title)),
            noContentState = noContentState,
            itemKey = { it.siteId },
            onFabClick = onFabClick,
            itemContent = { SelectBuildingItemContent(onItemClick)(it) }
        ).also {
            // The dialog callbacks are no-ops. The dialog only opens for CreateFloor, and the
            // mapping sends that state to SelectFloor.
            it.Composable(
                backgroundColor = MaterialTheme.colors.fischerGrey2(),
                onBackPressed = onBackPressed,
                onDismissed = onDismissed,
                onDismissDialog = {},
                onCreateArea = {},
            )
        }
    }

    // Shows the area list with a white header, keyed by area id. No onBackPressed is passed, so
    // the title bar receives the default null. Unlike in SelectBuilding, the dialog callbacks here
    // are real, because CreateFloor maps to this screen.
    @Composable
    fun SelectFloor(
        state: State.HasFloorsLoaded,
        noContentState: NoContentState,
        onFabClick: (() -> Unit)?,
        onDismissed: () -> Unit,
        onItemClick: (AreaListItem) -> Unit,
        onDismissDialog: () -> Unit,
        onCreateArea: (CmcdAreaPayload) -> Unit,
    ) {
        SelectState(
            state = state,
            items = state.areas,
            title = Title(stringResource(id = R.string.product_scanner_area_list_header)),
            description = Description(stringResource(id = R.string.product_scanner_area_list_gateway_title)),
            noContentState = noContentState,
            itemKey = { it.id },
            onFabClick = onFabClick,
            itemContent = { SelectFloorItemContent(onItemClick)(it) }
        ).also {
            it.Composable(
                backgroundColor = MaterialTheme.colors.white(),
                onDismissed = onDismissed,
                onDismissDialog = onDismissDialog,
                onCreateArea = onCreateArea,
            )
        }
    }

    // Draws any SelectState inside a TitleBarDialogScreen. The title text becomes the bar title,
    // and backgroundColor colours the header and is also passed to the content. onBackPressed
    // defaults to null for callers that have no back action.
    @Composable
    fun <S, I> SelectState<S, I>.Composable(
        backgroundColor: Color,
        onBackPressed: (() -> Unit)? = null,
        onDismissed: () -> Unit,
        onDismissDialog: () -> Unit,
        onCreateArea: (CmcdAreaPayload) -> Unit,
    ) {
        TitleBarDialogScreen(
            title = title.value,
            headerBackgroundColor = backgroundColor,
            onBackPressed = onBackPressed,
            onDismissed = onDismissed,
        ) {
            // The list or the no-content screen, the add button and the create-area dialog.
            SelectStateContent(this@Composable, onCreateArea, onDismissDialog, backgroundColor)(this)
        }
    }
}

/**
 * A full-width area row. A click hands the whole item back to onItemClick. The row reports its
 * position within the root through onGloballyInRootPositioned, whose default callback ignores it.
 */
@Composable
fun ConstructionSiteAreaItemUI(
    modifier: Modifier = Modifier,
    item: AreaListItem,
    onGloballyInRootPositioned: (position: Position) -> Unit = {},
    onItemClick: (item: AreaListItem) -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyInRootPositioned(onPositionInRoot = onGloballyInRootPositioned)
            .clickable { onItemClick(item) },
        contentAlignment = Alignment.TopStart,
    ) {
        with(item) {
            // Map the list item to the displayed area item
            AreaItem(
                name = name.value,
                labels = labels,
                lastModifiedAt = lastModifiedAt,
                lastModifiedBy = lastModifiedBy,
            ).Ui(
                modifier = Modifier
                    .background(MaterialTheme.colors.fischerGrey2())
                    .padding(horizontal = Spacing.M, vertical = Spacing.L)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Stacks an area's details, aligned to the top start: the name in h3 style, then its labels across
 * the full width with a small top gap, then the last-modified time formatted with date and time,
 * and below it who made the change.
 */
@Composable
fun AreaItem.Ui(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = name,
            style = MaterialTheme.typography.h3,
        )
        LabelsView(
            modifier = Modifier
                .padding(top = Spacing.S)
                .fillMaxWidth(),
            labels = labels,
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = lastModifiedAt.value.formatted(withTime = true),
                modifier = Modifier.padding(end = Spacing.XS),
                style = MaterialTheme.typography.body1
            )
            Text(
                text = lastModifiedBy.value,
                style = MaterialTheme.typography.body1
            )
        }
    }
}
