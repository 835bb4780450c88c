/*
 * Shows a sensor disc screen driven by a view model. The fragment passes each state from
 * SensorDiscViewModel to ComposeLayout, which picks a screen by the state's subtype and reports
 * user actions back as events through onEvent. Most display states end in Show, which sets the app
 * bar title, wraps the page in a delete-picture dialog and a modal bottom sheet, and lays out the
 * map card through ShowContent, WasherCard and the card actions. Spotlight positions measured
 * during layout go into one remembered list, which SpotlightScreen draws only in the
 * ShowSpotlights state. Tare and current-value scans run through OpenNfcScan, which turns a scan
 * result or a cancel into an event.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.os.Bundle
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import de.daldarel.nfc.MeasurementId
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.HasNotes
import de.daldarel.profiberaterapp.fischer_connect.data.Percent
import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Torque
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDisc
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscMeasurementListItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.rememberModalState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialogIfNecessary
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLineChart
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OpenNfcScan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollHelpScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ScrollableDialogScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.createCardActions
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.scoreDark
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.dayMonthYear
import de.daldarel.profiberaterapp.fischer_connect.data.domain.format
import de.daldarel.profiberaterapp.util.humanReadableShortDateTime
import de.daldarel.profiberaterapp.util.compose.delayedClickable
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import java.util.Date
import androidx.compose.ui.unit.Density
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapCardContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.chartSpotlight

/**
 * Binds SensorDiscViewModel to this fragment. The view model is created with the fragment's
 * arguments as parameters, and a back press sends BackPressed. Returning from the back stack
 * always sends CanRequestRefresh.RequestRefresh, whatever the two callback arguments are. Screen
 * properties are delegated to the shared default set, and HasSpotlights supplies the
 * addSpotlightMenu used by dynamicMenu.
 */
class SensorDiscFragment :
    ViewModelFragment<SensorDiscViewModel.State, SensorDiscViewModel.Event, SensorDiscViewModel.Request>(
        viewModelType = SensorDiscViewModel::class,
        viewModelParameters = { parametersOf(arguments) },
        backPressedEvent = SensorDiscViewModel.Event.Ui.BackPressed,
        returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh }
    ),
    ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

        companion object {
            /**
             * Builds the fragment with the given state stored in its arguments bundle, so the
             * viewModelParameters lambda can hand that bundle to the view model.
             */
            fun newInstance(state: SensorDiscViewModel.State): SensorDiscFragment {
                val fragment = SensorDiscFragment()
                // A freshly constructed fragment has no arguments, so a new Bundle is made unless
                // one is already set.
                val arguments = fragment.arguments ?: Bundle()
                // The state is stored under its declared class name as bundle key
                val simpleName = if (SensorDiscViewModel.State::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${state.javaClass.simpleName} (${SensorDiscViewModel.State::class.java.simpleName})"
                    )
                    state.javaClass.simpleName
                } else {
                    SensorDiscViewModel.State::class.java.simpleName
                }
                // A second put under the same key would replace the first value, so a key that is
                // already present throws IllegalStateException instead.
                if (arguments.containsKey(simpleName)) {
                    throw IllegalStateException("Bundle already contains key: $simpleName")
                }
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                arguments.putParcelable(simpleName, state)
                fragment.arguments = arguments
                return fragment
            }
        }

        // Renders each state inside AppTheme and passes the event callback unchanged to
        // ComposeLayout.
        override val compose: @Composable (
            state: SensorDiscViewModel.State,
            onEvent: (SensorDiscViewModel.Event) -> Unit
        ) -> Unit = compose { state, onEvent ->
            AppTheme {
                ComposeLayout(state, onEvent)
            }
        }

        // Adds the spotlight menu item, tinted with the red color resource, before building the
        // menu. The built menu sends QuestionMarkMenuIconPressed when it is triggered.
        override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<SensorDiscViewModel.State, SensorDiscViewModel.Event> {
            addSpotlightMenu(menu, R.color.fischer_red)
            return DynamicMenuBuilder {
                triggers(SensorDiscViewModel.Event.Ui.QuestionMarkMenuIconPressed)
            }
        }

    // Chooses the screen for a state. States such as Close, OpenMediaGallery or SaveChanges still
    // draw Show, so the page stays visible while the view model handles them. Busy states show the
    // loading screen, and wrapper states such as AcceptDataProcessingAgreement and
    // InvalidatedAccessToken call this function again on their previousState. exhaustive() makes
    // the when an expression, so a new State subtype must be handled here before the code
    // compiles.
    @Composable
    fun ComposeLayout(state: SensorDiscViewModel.State, onEvent: (SensorDiscViewModel.Event) -> Unit) {
        when (state) {
            is SensorDiscViewModel.State.Show,
            is SensorDiscViewModel.State.ShowSpotlights,
            is SensorDiscViewModel.State.Close,
            is SensorDiscViewModel.State.Dismiss,
            is SensorDiscViewModel.State.OpenPositionMarker,
            is SensorDiscViewModel.State.OpenMeasurementItem,
            is SensorDiscViewModel.State.OpenWasherCreationProcess,
            is SensorDiscViewModel.State.OpenDetailedChart,
            is SensorDiscViewModel.State.UploadPicture,
            is SensorDiscViewModel.State.DeletePictureConfirmed,
            is SensorDiscViewModel.State.ConfirmDeletePicture,
            is SensorDiscViewModel.State.SaveChanges,
            is SensorDiscViewModel.State.OpenMediaGallery -> Show(state, onEvent)

            is SensorDiscViewModel.State.SetTareValue -> {
                // Passes the changed torque from the state data, which may be null, together with
                // the reference mode that selects scanning or the description dialog.
                SetTareValue(torque = state.data.changedTorque, mode = state.mode, onEvent)
            }

            is SensorDiscViewModel.State.ScanCurrentValue -> ScanCurrentDisc(state, startNfcScanning = { onEvent(SensorDiscViewModel.Event.Ui.StartNfcScanning) }, onEvent)

            is SensorDiscViewModel.State.Load,
            is SensorDiscViewModel.State.SaveTareValue,
            is SensorDiscViewModel.State.DeleteMeasurement,
            is SensorDiscViewModel.State.SaveCurrentScannedValue -> DefaultLoadingScreen()

            is SensorDiscViewModel.State.InvalidReferenceValue -> ShowInvalidReferenceValue(
                error = state.error,
                onDismissed = { onEvent(SensorDiscViewModel.Event.Ui.OnDismiss) },
                onScanAgain = { onEvent(SensorDiscViewModel.Event.Ui.InvalidReferenceValueConfirmed) }
            )
            is SensorDiscViewModel.State.ShowRequestError -> {
                // An error state replaces the whole page with the request error, padded by
                // Spacing.L.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError)
            }
            is SensorDiscViewModel.State.AcceptDataProcessingAgreement -> ComposeLayout(state.previousState, onEvent)

            is SensorDiscViewModel.State.UpdateRequired,

            is SensorDiscViewModel.State.GoToRoot -> {}

            is SensorDiscViewModel.State.InvalidatedAccessToken -> ComposeLayout(state.previousState, onEvent)
            is SensorDiscViewModel.State.ProcessingAgreementDenied -> {
                // Draws the agreement dialog over the layout of the previous state. Dismissing
                // sends GoToRoot and confirming sends AcceptDataProcessingAgreement.
                ProcessAgreementDialog(
                    onDismiss = { onEvent(CanGoToRoot.GoToRoot)},
                    onConfirm = { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement)}) {
                    ComposeLayout(
                        state = state.previousState,
                        onEvent = onEvent
                    )
                }
            }
        }.exhaustive()
    }
}

/**
 * Draws the main disc page, or nothing when the state data holds no sensor disc. The spotlight
 * list is remembered here, above ShowContent, so positions reported during layout survive
 * recomposition; the list is passed down together with a setter.
 */
@Composable
fun Show(
    state: SensorDiscViewModel.State,
    onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    // Returns early with no UI when sensorDisc is null, so all code below works with a non-null
    // disc.
    val sensorDisc = state.data.sensorDisc ?: return
    // Read once here and passed down, so plusMenuHeight and chartSpotlight can shift the spotlight
    // offsets using the current density.
    val density = LocalDensity.current

    // The titles are resolved during composition because the spotlight callbacks run during
    // layout, where the composable stringResource cannot be called.
    val moreMenuSpotlightTitle = stringResource(R.string.spotlight_sensordisc_menu_button)
    val chartSpotlightTitle = stringResource(R.string.spotlight_sensordisc_chart_preview)

    var spotlights by rememberSpotlights()

    // Uses the disc name as the app bar title and the area name as its second text.
    AppBarTitle(sensorDisc.name.value, state.data.areaName.value)
    // The delete dialog is shown only in the ConfirmDeletePicture state. Confirming sends
    // DeletePictureConfirmed and dismissing sends HideDialog.
    val isDeleteDialogVisible = state is SensorDiscViewModel.State.ConfirmDeletePicture
    DefaultAlertDialogIfNecessary(
        showDialog = { isDeleteDialogVisible },
        title = stringResource(id = R.string.dialog_delete),
        message = stringResource(id = R.string.fc_confirm_delete_image),
        onDismiss = { onEvent(SensorDiscViewModel.Event.Ui.HideDialog) },
        onConfirm = { onEvent(SensorDiscViewModel.Event.Ui.DeletePictureConfirmed) }
    ) {
        val context = LocalContext.current
        // The dismiss lambda is remembered per onEvent, so rememberModalState receives the same
        // callback instead of a new lambda on each recomposition.
        val modalStateOnDismiss = remember(onEvent) {
            { onEvent(SensorDiscViewModel.Event.Ui.OnDismiss) }
        }
        val modalState = rememberModalState(modalStateOnDismiss)
        // Modifier shared by the map card list items: full width, horizontal padding of Spacing.L
        // and the default background color.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.L)
            .background(MaterialTheme.colors.defaultBackground())
        // ModalBottomSheetContent returns a function, which is called here with the sheet's
        // ColumnScope as receiver through (this).
        ModalBottomSheetLayout(
            sheetContent = {
                ModalBottomSheetContent(
                    state = state,
                    modalState = modalState,
                    onEvent = onEvent,
                    sensorDisc = sensorDisc
                )(this)
            },
            sheetState = modalState.rememberedState
        ) {
            ShowContent(
                state = state,
                onEvent = onEvent,
                sensorDisc = sensorDisc,
                modifier = modifier,
                density = density,
                moreMenuSpotlightTitle = moreMenuSpotlightTitle,
                chartSpotlightTitle = chartSpotlightTitle,
                spotlights = spotlights,
                onSpotlightsChanged = { spotlights = it }
            )
        }
    }
}

/**
 * The disc's map card: the washer card with its actions over the area map, then the list items.
 * Both spotlight positions are added to one list per composition, so neither overwrites the other.
 */
@Composable
fun ShowContent(
    state: SensorDiscViewModel.State,
    onEvent: (SensorDiscViewModel.Event) -> Unit,
    sensorDisc: CmSensorDisc,
    modifier: Modifier,
    density: Density,
    moreMenuSpotlightTitle: String,
    chartSpotlightTitle: String,
    spotlights: List<SpotlightDescription>,
    onSpotlightsChanged: (List<SpotlightDescription>) -> Unit,
) {
    // Each addSpotlight call folds the new description into current and then pushes the whole list
    // up through onSpotlightsChanged. A later callback in the same composition therefore builds on
    // the earlier result, not on the unchanged spotlights parameter.
    var current = spotlights
    val addSpotlight = { spotlight: SpotlightDescription ->
        current = current.addOrUpdate(spotlight)
        onSpotlightsChanged(current)
    }
    // The marker edit click, the chart click and the spotlight close action are remembered per
    // onEvent, so the same handler instances are reused across recompositions. The MoreMenu
    // spotlight stores the button's root offset shifted by plusMenuHeight(density). The card
    // actions get the changed name, or an empty string when no name has been changed.
    MapCardContentScreen(
        areaMapState = AreaMapStateProvider(state),
        onEditMarkerPosition = remember(onEvent) { EditMarkerPositionClick(onEvent) },
        onMoreButtonPositioned = { position ->
            addSpotlight(
                SpotlightDescription(
                    identifier = "MoreMenu",
                    title = moreMenuSpotlightTitle,
                    arrangement = SpotlightDescription.Arrangement.Horizontal,
                    shape = SpotlightDescription.Shape.Circle(),
                    rootOffset = position.rootOffset.plusMenuHeight(density)
                )
            )
        },
        cardContent = {
            WasherCard(sensorDisc, state.data.overviewMetricValues, remember(onEvent) { ChartClick(onEvent) }) { position ->
                addSpotlight(position.chartSpotlight(chartSpotlightTitle, density))
            }
        },
        cardActions = sensorDisc.washerCardActions(state.data.changedName?.value ?: "", onEvent),
        content = MapCardContentItems(sensorDisc, modifier, onEvent)
    )
    // The overlay is drawn only in ShowSpotlights, using the descriptions collected so far.
    if (state is SensorDiscViewModel.State.ShowSpotlights) {
        SpotlightScreen(spotlights, remember(onEvent) { CloseSpotlightAction(onEvent) })
    }
}

/**
 * Section heading in red h2, with extra top padding taken from Spacing.XL.
 */
@Composable
fun Title(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(start = Spacing.L, top = Spacing.XL, bottom = Spacing.L),
        color = MaterialTheme.colors.fischerRed(),
        style = MaterialTheme.typography.h2
    )
}

/**
 * Status block with an alert icon, a status title with an expandable hint, and a full-width button
 * that calls onTareAgain. The column's top padding equals the icon size of 48 dp, and
 * animateContentSize animates height changes when the hint opens or closes.
 */
@Composable
internal fun SetupStatus(statusLabel: StatusLabel, statusHint: StatusHint, onTareAgain: () -> Unit) {
    // With 8 dp padding on each side inside the 48 dp circle, the drawable gets 48 - 16 = 32 dp.
    val iconSize = 48.dp
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.white())
            .padding(top = iconSize)
            .padding(horizontal = Spacing.L)
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_washer_alert),
            contentDescription = null,
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2(), CircleShape)
                .size(iconSize)
                .padding(8.dp)
        )

        StatusTitleAndInfoBox(MaterialTheme.colors.fischerGrey2(), statusLabel, statusHint)

        DefaultButton(
            Modifier.fillMaxWidth().padding(top = 42.dp, bottom = 70.dp),
            title = stringResource(R.string.fc_dw_threshold_start_tare),
            onClick = onTareAgain,
        )

        Divider()
    }
}

/**
 * Extends ColumnScope, so the title and the box are placed directly into the caller's column. The
 * hint toggle is local state that starts collapsed and resets when this composable leaves
 * composition.
 */
@Composable
fun ColumnScope.StatusTitleAndInfoBox(backgroundColor: Color, statusLabel: StatusLabel, statusHint: StatusHint) {
    Text(
        text = stringResource(R.string.fc_dw_threshold_title),
        modifier = Modifier.padding(top = 8.dp, bottom = 42.dp),
        style = MaterialTheme.typography.h3
    )
    // Size changes animate after a 300 ms delay with LinearOutSlowInEasing, so the hint opens
    // after the tap, not at the same moment.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .padding(start = Spacing.L, top = Spacing.M, end = Spacing.L, bottom = Spacing.L)
            .animateContentSize(animationSpec = tween(delayMillis = 300, easing = LinearOutSlowInEasing))
    ) {
        var isStatusHintVisible by remember { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.Top) {
            Spacer(Modifier.weight(1f))
            // The chevron is rotated 90 degrees when collapsed and 270 degrees when expanded, so
            // it flips direction on each toggle. Tapping it switches isStatusHintVisible.
            Image(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier
                    .clip(CircleShape)
                    .rotate(if (isStatusHintVisible) 270f else 90f)
                    .clickable { isStatusHintVisible = !isStatusHintVisible }
            )
        }

        // The label is always shown. Only the hint and the static message below depend on the
        // toggle.
        Text(
            text = statusLabel.value,
            style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal())
        )

        // While expanded, the hint and a fixed status message appear, each 24 dp below the
        // previous text.
        if (isStatusHintVisible) {
            Text(
                text = statusHint.value,
                modifier = Modifier.padding(top = 24.dp),
                style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.scoreDark())
            )
            Text(
                text = stringResource(R.string.fc_dw_threshold_static_status_message),
                modifier = Modifier.padding(top = 24.dp),
                style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.scoreDark())
            )
        }
    }
}

/**
 * Preview with sample label and hint texts and a no-op tare callback.
 */
@Preview
@Composable
private fun SetupStatusPreview() {
    AppTheme {
        SetupStatus(StatusLabel("Statuszeile"), StatusHint("Statushinweis")) {}
    }
}

/**
 * One tappable row for a measurement: the percent at top left, the creation time at top right,
 * then the notes and picture indicators. A click anywhere in the row sends MeasurementClicked with
 * the whole item.
 */
@Composable
fun MeasurementItem(
    modifier: Modifier = Modifier,
    item: CmSensorDiscMeasurementListItem,
    onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    Column(
        modifier = modifier
            .background(MaterialTheme.colors.fischerGrey2())
            .fillMaxWidth()
            .clickable {
                onEvent(SensorDiscViewModel.Event.Ui.MeasurementClicked(item))
            }
    ) {
        Box(Modifier.fillMaxWidth()) {
            Text(
                text = item.percent.format(),
                modifier = Modifier.align(Alignment.TopStart).padding(start = Spacing.L, top = Spacing.L),
                style = MaterialTheme.typography.h3
            )
            // createdAt.value goes to Date(long), so it is read as epoch milliseconds. The
            // preview's 0L therefore shows the epoch start in the device time zone.
            Text(
                text = Date(item.createdAt.value).humanReadableShortDateTime(),
                modifier = Modifier.align(Alignment.TopEnd).padding(Spacing.L),
                style = MaterialTheme.typography.body1
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(end = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Both icons are 44 dp square. Each uses the normal text color when its flag is true
            // and grey otherwise, and neither has its own click handler.
            val size = 44.dp
            // notes icon
            Icon(
                painter = painterResource(R.drawable.ic_message_square),
                contentDescription = null,
                modifier = Modifier
                    .height(size)
                    .width(size),
                tint = if (item.hasNotes.value) MaterialTheme.colors.colorTextNormal() else MaterialTheme.colors.fischerGrey()
            )
            // picture icon
            Icon(
                painter = painterResource(R.drawable.ic_camera_02),
                contentDescription = null,
                modifier = Modifier
                    .height(size)
                    .width(size),
                tint = if (item.hasPictures.value) MaterialTheme.colors.colorTextNormal() else MaterialTheme.colors.fischerGrey()
            )
        }
    }
}

/**
 * Summary card of the disc: picture, last modified date and user, name, a caption, the latest
 * percent when known, and the overview chart. The whole card is one click target through
 * delayedClickable. onChartPositioned receives the chart column's position in root coordinates,
 * which ShowContent turns into the chart spotlight.
 */
@Composable
fun WasherCard(
    disc: CmSensorDisc,
    values: MetricValues,
    cardClicked: () -> Unit,
    onChartPositioned: (Position) -> Unit = {}
) {
    // The scope and a value of 150 are handed to delayedClickable along with cardClicked.
    val coroutineScope = rememberCoroutineScope()
    Column(
        Modifier
            .fillMaxWidth()
            .delayedClickable(coroutineScope, 150L, onClick = cardClicked)
            .padding(Spacing.L)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The image is loaded from the disc's picture URL, while hasPicture and the name let
            // the view show something else when there is no picture.
            NamedCircleImageView(
                Modifier.padding(end = Spacing.L),
                rememberAsyncImagePainter(disc.pictureUrl()),
                disc.hasPicture.value,
                disc.name
            )

            Column {
                Text(
                    text = disc.lastModifiedAt.value.dayMonthYear() + ", " + disc.lastModifiedBy.value,
                    style = MaterialTheme.typography.body1
                )

                Text(
                    text = disc.name.value,
                    style = MaterialTheme.typography.h3
                )
            }
        }

        Text(
            text = stringResource(R.string.fc_more),
            modifier = Modifier.align(Alignment.End),
            style = MaterialTheme.typography.caption.color(MaterialTheme.colors.primary)
        )
        // The large percent line appears only when lastMeasurementPercent is not null.
        disc.lastMeasurementPercent?.let { percent ->
            Text(
                text = percent.value.format(),
                modifier = Modifier.align(Alignment.End),
                style = MaterialTheme.typography.h1
            )
        }

        // The Box stacks the no-data message over the chart area. The chart itself is drawn in
        // every case.
        Box {
            Column(
                Modifier
                    .fillMaxWidth()
                    .onGloballyInRootPositioned(onChartPositioned)
            ) {
                DefaultLineChart(
                    Modifier
                        .fillMaxWidth()
                        .requiredHeight(100.dp),
                    metricValues = values,
                )

                Text(stringResource(R.string.fc_dw_chart_period))
            }

            // A line needs at least two points, so with zero or one entry the message is centered
            // over the chart.
            if (!values.hasAtLeastTwoEntries) {
                Text(
                    text = stringResource(R.string.fc_chart_no_data),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}

/**
 * Picks the tare flow by reference mode. Scan opens the NFC scanner directly, sending
 * TareValueScanCanceled on cancel and TareValueScanned with the result. Description shows the
 * description dialog. exhaustive() makes both modes required.
 */
@Composable
fun SetTareValue(
    torque: Torque?,
    mode: SensorDiscCreationProcessViewModel.State.ReferenceMode,
    onEvent: (SensorDiscViewModel.Event) -> Unit,
) {
    when (mode) {
        SensorDiscCreationProcessViewModel.State.ReferenceMode.Scan -> {
            OpenNfcScan(
                onCanceled = { onEvent(SensorDiscViewModel.Event.Ui.TareValueScanCanceled) },
                onNfcScanned = { result -> onEvent(SensorDiscViewModel.Event.Ui.TareValueScanned(result)) }
            )
        }
        SensorDiscCreationProcessViewModel.State.ReferenceMode.Description -> {
            SetTareValueDescription(
                torque = torque,
                onEvent = onEvent
            )
        }
    }.exhaustive()
}

/**
 * Scrollable dialog on a grey background with empty help content. Dismissing it sends OnDismiss,
 * and the body comes from TareValueDescriptionContent.
 */
@Composable
fun SetTareValueDescription(
    torque: Torque?,
    onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    ScrollableDialogScreen(
        onDismissed = { onEvent(SensorDiscViewModel.Event.Ui.OnDismiss) },
    ) { contentPadding, scrollState ->
        ScrollHelpScreen(
            scrollState,
            MaterialTheme.colors.fischerGrey2(),
            height = contentPadding,
            help = {}
        ) {
            TareValueDescriptionContent(torque, onEvent)
        }
    }
}

/**
 * Builds the card menu: the shared name-editing action from createCardActions, then one picture
 * action, the tare action and the reset-reference-values action. As an extension on CmSensorDisc
 * it reads hasPicture and sensorDiscId from the disc. It is composable because the labels use
 * stringResource.
 */
@Composable
fun CmSensorDisc.washerCardActions(
    name: String,
    onEvent: (SensorDiscViewModel.Event) -> Unit
): List<CardAction> =
    createCardActions(
        name = name,
        onConfirmedUpdateName = { newName ->
            onEvent(SensorDiscViewModel.Event.Ui.NameChanged(Name(newName)))
        }
    ) + listOfNotNull(
        if (hasPicture.value) {
            // When the disc has a picture, the action parses the service's picture URL for this
            // disc id into a Uri and sends it with ChangePicture. Without a picture, AddPicture is
            // sent with no data.
            CardAction(
                label = stringResource(R.string.fc_change_image),
                description = null,
                onClick = {
                    val uri = Uri.parse(SensorDiscService.pictureUrl(sensorDiscId = sensorDiscId.value))
                    onEvent(SensorDiscViewModel.Event.Ui.ChangePicture(uri))
                }
            )
        } else {
            CardAction(
                label = stringResource(R.string.fc_add_image),
                description = null,
                onClick = { onEvent(SensorDiscViewModel.Event.Ui.AddPicture) }
            )
        },
        CardAction(
            label = stringResource(R.string.fc_dw_tare_washer_title),
            description = stringResource(R.string.fc_dw_tare_washer_subtitle),
            onClick = {
                onEvent(SensorDiscViewModel.Event.Ui.SetTareValueMenuItemClicked)
            }
        ),
        CardAction(
            label = stringResource(R.string.fc_dw_calibrate_washer_title),
            description = stringResource(R.string.fc_dw_calibrate_washer_subtitle),
            onClick = {
                onEvent(SensorDiscViewModel.Event.Ui.ResetReferenceValuesMenuItemClicked)
            }
        )
    )

/**
 * Preview of a measurement row at 50 percent with both indicators grey, since both flags are
 * false.
 */
@Preview
@Composable
fun PreviewMeasurementItem() {
    MeasurementItem(item = CmSensorDiscMeasurementListItem(
        id = MeasurementId("ID"),
        percent = Percent(50f),
        hasNotes = HasNotes(false),
        hasPictures = HasPicture(false),
        createdBy = CreatedBy(""),
        createdAt = CreatedAt(0L)
    ), onEvent = {})
}

/**
 * Draws a dialog whose button starts NFC scanning and, next to it, an OpenNfcScan bound to the
 * state's nfcLauncher. Both are composed together, so the scanner hookup exists whenever the
 * dialog is shown. A cancel sends CurrentValueScanCanceled and a result sends CurrentValueScanned.
 * Dismissing the dialog sends OnDismiss.
 */
@Composable
fun ScanCurrentDisc(
    state: SensorDiscViewModel.State,
    startNfcScanning: () -> Unit,
    onEvent: (SensorDiscViewModel.Event) -> Unit
) {
    ScrollableDialogScreen(
        onDismissed = { onEvent(SensorDiscViewModel.Event.Ui.OnDismiss) },
        title = stringResource(R.string.fc_dw_new_measurement_title)
    ) { contentPadding, scrollState ->
        ScrollHelpScreen(scrollState, height = contentPadding, help = {}) {
            ScanCurrentDiscButtonContent(startNfcScanning)
        }
    }

    OpenNfcScan(
        nfcLauncher = state.data.nfcLauncher,
        onCanceled = { onEvent(SensorDiscViewModel.Event.Ui.CurrentValueScanCanceled) },
        onNfcScanned = { result ->
            onEvent(SensorDiscViewModel.Event.Ui.CurrentValueScanned(result))
        }
    )
}

@Preview
@Composable
fun ScanCurrentDiscPreview() {
    AppTheme {
    }
}
