/*
 * Draws the detail screen for one sensor anchor and turns user actions on it into ViewModel
 * events. The fragment maps every ViewModel State to a composable. Data-carrying states all draw
 * the same Show layout, request errors draw an error screen, and agreement or token states redraw
 * their previousState, with a dialog on top when the agreement was denied. Show puts SensorCard
 * (port, name, last force, then either a chart or an unconfigured status) into a map-and-card
 * screen whose actions, built by anchorCardActions, report back through onUpdate and onEvent. As
 * the more button and the chart are laid out, their positions are written into one shared
 * spotlight state, which is drawn only in ShowSpotlights.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment

import android.os.Bundle
import android.view.Menu
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.Request
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel.State
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import org.koin.core.parameter.parametersOf
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.MetricValues
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLineChart
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapCardContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.addOrUpdate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.onGloballyInRootPositioned
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.common.toFormattedDate
import de.daldarel.profiberaterapp.fischer_connect.ui.common.unconfiguredIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.CardActionDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SimpleCardActionDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.Status
import de.daldarel.profiberaterapp.theme.alertRed
import de.daldarel.profiberaterapp.theme.colorIf
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.util.compose.delayedClickable
import de.daldarel.profiberaterapp.util.compose.toDp
import de.daldarel.profiberaterapp.util.compose.toDpSize
import de.daldarel.profiberaterapp.util.dayShortMonthYear
import de.daldarel.profiberaterapp.util.timeHourMinute
import de.pelnora.common.feedbacksystem.android.AppBarTitle

/**
 * A back press sends SaveChangesOrClose, and coming back from the back stack sends RequestRefresh.
 * The fragment arguments, which newInstance fills with the Load state, are passed to the ViewModel
 * through parametersOf.
 */
class SensorAnchorFragment : ViewModelFragment<State, Event, Request>(
    viewModelType = SensorAnchorViewModel::class,
    viewModelParameters = { parametersOf(arguments) },
    backPressedEvent = Event.Ui.SaveChangesOrClose,
    returnedFromBackstackEvent = { _, _ -> CanRequestRefresh.RequestRefresh }
), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties,
    HasSpotlights {

    // Every state is drawn inside AppTheme, so all composables below read their colors and
    // typography from it.
    override val compose = compose { state, onEvent ->
        AppTheme {
            ComposeLayout(state, onEvent)
        }
    }

    // The spotlight menu entry is added to the Android menu first. The builder ignores the current
    // state and only maps the question mark icon to its event.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<State, Event> {
        addSpotlightMenu(menu = menu)

        return DynamicMenuBuilder { _ ->
            triggers(Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    @Composable
    fun ComposeLayout(
        state: State,
        onEvent: (Event) -> Unit
    ) {
        // exhaustive() makes the compiler require a branch for every State subtype. In the
        // data-carrying branch nothing is drawn when data.sensorAnchor is null.
        when (state) {
            is State.Load -> DefaultLoadingScreen()
            is State.SaveChangedProperties,
            is State.TareToLatest,
            is State.TareToFactoryDefault,
            is State.OpenDetailedChart,
            is State.ResetUserSettings,
            is State.ShowSpotlights,
            is State.Close,
            is State.UpdateRequired,
            is State.GoToRoot,
            is State.Show -> state.data.sensorAnchor?.let { sensorAnchor ->
                val showSpotlight = state is State.ShowSpotlights

                // All data-carrying states share this one layout. Only ShowSpotlights differs, by
                // setting showSpotlights, so the spotlight overlay appears over the same screen.
                Show(
                    sensorAnchor = sensorAnchor,
                    showSpotlights = showSpotlight,
                    gateway = state.data.sensorGateway,
                    areaMapState = state.data.areaMapState,
                    metricValues = state.data.overviewMetricValues,
                    onCurveClicked = { onEvent(Event.Ui.ChartClicked(it)) },
                    onUpdate = { onEvent(Event.Ui.UpdateProperties(it)) },
                    onEvent = onEvent
                )
            }

            is State.ShowRequestError -> {
                // The padding keeps the error content away from the screen edges. Unlike the other
                // branches, no anchor data is shown here.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }

            is State.AcceptDataProcessingAgreement -> ComposeLayout(
                state = state.previousState,
                onEvent = onEvent
            )

            is State.ProcessingAgreementDenied -> ProcessAgreementDialog(
                onDismiss = { onEvent(CanGoToRoot.GoToRoot) },
                onConfirm = {
                    onEvent(FischerConnectEvent.AcceptDataProcessingAgreement)
                }
            ) {
                // The previous screen stays visible behind the dialog. Dismissing it sends
                // GoToRoot, and confirming it sends the agreement acceptance event.
                ComposeLayout(state = state.previousState, onEvent)
            }

            is State.InvalidatedAccessToken -> ComposeLayout(
                state = state.previousState,
                onEvent = onEvent
            )
        }.exhaustive()
    }

    companion object {
        /**
         * Builds the fragment with the Load state stored in its arguments Bundle, which the
         * ViewModel receives as its parameters.
         */
        fun newInstance(state: State.Load): SensorAnchorFragment {
            val fragment = SensorAnchorFragment()
            val arguments = fragment.arguments ?: Bundle()

            // The state is stored under the simple name of its class
            val simpleName = if (State.Load::class.java.simpleName == "Parcelable") {
                // This branch runs only when the declared class reports the simple name
                // "Parcelable". The runtime class name of the state is then used as the key, and a
                // warning is logged.
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${state.javaClass.simpleName} (${State.Load::class.java.simpleName})"
                )
                state.javaClass.simpleName
            } else {
                State.Load::class.java.simpleName
            }
            // Storing a second value under the same key would silently overwrite the first, so an
            // existing key makes the call fail instead.
            if (arguments.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, state)

            // The arguments must be set before the fragment is handed over, because the ViewModel
            // parameters read them.
            fragment.arguments = arguments
            return fragment
        }
    }
}

/**
 * Renders Show with a default anchor, a mock gateway, no floor plan and empty metrics. Spotlights
 * are off and every callback does nothing.
 */
@Composable
fun ShowPreview() {
    Show(
        CmSensorAnchor.Default,
        false,
        CmSensorGateway.MOCK,
        AreaMapState.NoPlan,
        MetricValues(),
        {},
        {},
        {}
    )
}

/**
 * Draws nothing at all when gateway is null. Otherwise it sets the app bar, builds the
 * map-and-card screen and, if requested, the spotlight overlay.
 */
@Composable
fun Show(
    sensorAnchor: CmSensorAnchor,
    showSpotlights: Boolean,
    gateway: CmSensorGateway?,
    areaMapState: AreaMapState,
    metricValues: MetricValues,
    onCurveClicked: (CmSensorAnchor) -> Unit,
    onUpdate: (CmSensorAnchorProperties) -> Unit,
    onEvent: (SensorAnchorViewModel.Event) -> Unit,
) {
    if (gateway != null) {
        val density = LocalDensity.current
        // A user-set name in the properties wins; the anchor's own name is the fallback when that
        // property value is null.
        val anchorName = sensorAnchor.properties.name.value?.value ?: sensorAnchor.name.value
        val gatewayName = gateway.name.value

        val moreMenuSpotlightTitle = stringResource(id = R.string.spotlight_sensoranchor_menu_button)
        val chartSpotlightTitle = stringResource(id = R.string.spotlight_sensordisc_chart_preview)

        // Both positioning callbacks below write into this one state, and SpotlightScreen reads
        // it. Each spotlight is stored under its identifier through addOrUpdate, so repeated
        // layouts replace an entry rather than add another.
        val spotlightsState = rememberSpotlights()

        AppBarTitle(
            anchorName,
            gatewayName
        )

        val topContentBackgroundColor = MaterialTheme.colors.fischerGrey2()
        // The positioning lambdas are keyed on title, density and spotlight state, so they keep
        // their identity across recompositions and are rebuilt only when one of those changes.
        MapCardContentScreen(
            areaMapState = { areaMapState },
            onEditMarkerPosition = {},
            cardContentBackground = topContentBackgroundColor,
            cardActions = anchorCardActions(sensorAnchor, onUpdate, onEvent),
            onMoreButtonPositioned = remember(moreMenuSpotlightTitle, density, spotlightsState) {
                { position: Position ->
                    spotlightsState.value = spotlightsState.value.addOrUpdate(
                        SpotlightDescription(
                            identifier = "MoreMenu",
                            title = moreMenuSpotlightTitle,
                            arrangement = SpotlightDescription.Arrangement.Horizontal,
                            shape = SpotlightDescription.Shape.Circle(),
                            rootOffset = position.rootOffset.plusMenuHeight(density)
                        )
                    )
                }
            },
            cardContent = {
                val onChartPositioned = remember(chartSpotlightTitle, density, spotlightsState) {
                    { position: Position ->
                        spotlightsState.value = spotlightsState.value.addOrUpdate(
                            position.chartSpotlight(chartSpotlightTitle, density)
                        )
                    }
                }
                SensorCard(
                    sensorAnchor = sensorAnchor,
                    anchorName = anchorName,
                    metricsValues = metricValues,
                    clicked = { onCurveClicked(sensorAnchor) },
                    onChartPositioned = onChartPositioned
                )
            },
            content = {
                item {
                    // The gateway name is passed separately because it was already extracted above
                    // for the app bar title.
                    anchorDetails(gatewayName, gateway, sensorAnchor, onUpdate)
                }
            }
        )

        // The overlay's close callback sends CloseSpotlight. Leaving the ShowSpotlights state then
        // removes the overlay on the next composition.
        if (showSpotlights) {
            SpotlightScreen(spotlightsState.value) {
                onEvent(SensorAnchorViewModel.Event.Ui.CloseSpotlight)
            }
        }
    }
}

/**
 * Describes a rounded rectangle the size of the chart, offset by the menu height. The bubble is
 * shifted right by a tenth of the chart width; for example, a 300 dp wide chart gives a 30 dp
 * shift.
 */
fun Position.chartSpotlight(title: String, density: Density): SpotlightDescription {
    return SpotlightDescription(
        identifier = "Chart",
        title = title,
        arrangement = SpotlightDescription.Arrangement.Vertical,
        shape = SpotlightDescription.Shape.Rectangle(size = size.toDpSize(density), cornerRadius = 5.dp),
        rootOffset = rootOffset.plusMenuHeight(density),
        bubbleShift = DpOffset(x = size.width.toDp(density) * 0.1f, y = 0.dp)
    )
}

/**
 * Builds four dialog actions and then keeps only those that suit the anchor's configured, force
 * and tare state.
 */
@Composable
private fun anchorCardActions(
    anchor: CmSensorAnchor,
    onUpdate: (CmSensorAnchorProperties) -> Unit,
    onEvent: (SensorAnchorViewModel.Event) -> Unit,
): List<CardAction> {

    // Typed text lives in nameState. That state is remembered without keys, so it is not reset
    // when the anchor's name changes while the dialog stays composed.
    val editNameAction = CardAction(label = stringResource(R.string.fc_edit_name), layout = { close ->
        val anchorNameState = anchor.properties.name
        val name = anchorNameState.value
        val nameState = remember { mutableStateOf(name) }

        CardActionDialog(
            stringResource(R.string.fc_edit_name),
            message = { editNameField(nameState) },
            onDismiss = resetEditName(name, close, nameState),
            onConfirm = confirmEditName(close, onUpdate, anchor, anchorNameState, nameState)
        )
    })

    val resetAction = CardAction(
        label = stringResource(R.string.fc_anchor_configuration_reset_title),
        description = stringResource(R.string.fc_anchor_configuration_reset_subtitle),
        layout = { close ->
            SimpleCardActionDialog(
                stringResource(R.string.fc_anchor_configuration_reset_title),
                stringResource(R.string.fc_anchor_configuration_reset_popup_subtitle),
                close,
                remember(onEvent) { { onEvent(Event.Ui.ResetAnchor) } }
            )
        })

    // The subtitle shows the last tare time as day plus hour and minute, or a no-value text when
    // the anchor was never tared. A null day string becomes empty, leaving only the time after the
    // comma.
    val tareSubtitle = anchor.taredAt?.let { taredAt ->
        val date = taredAt.value.toDate()
        val dayString = date.dayShortMonthYear() ?: ""
        stringResource(R.string.fc_tare_subtitle, "$dayString, ${date.timeHourMinute()}")
    } ?: stringResource(R.string.fc_tare_subtitle_no_value)

    val tareAction = CardAction(
        label = stringResource(R.string.fc_tare_title),
        description = tareSubtitle,
        layout = { close ->
            val popupSubtitle = anchor.taredAt?.let { taredAt ->
                stringResource(R.string.fc_tare_popup_subtitle, taredAt.value.toFormattedDate())
            } ?: stringResource(R.string.fc_tare_popup_subtitle_no_value)
            SimpleCardActionDialog(
                title = stringResource(R.string.fc_tare_popup_title),
                message = popupSubtitle,
                cardAction = close,
                onConfirm = { onEvent(Event.Ui.SetBias(anchor.anchorId)) }
            )
        }
    )

    val resetTareAction = CardAction(
        label = stringResource(R.string.fc_tare_reset_title),
        description = stringResource(R.string.fc_tare_reset_subtitle),
        layout = { close ->
            SimpleCardActionDialog(
                title = stringResource(R.string.fc_tare_reset_title),
                message = stringResource(R.string.fc_tare_reset_popup_subtitle),
                cardAction = close,
                onConfirm = ResetBiasAction(onEvent, anchor)
            )
        }
    )

    // Edit name is always offered. Reset needs a configured anchor, tare needs a last force, and
    // resetting the tare needs all three conditions. For example, an unconfigured anchor with a
    // force reading and a tare time gets only edit name and tare.
    return listOfNotNull(
            editNameAction,
            resetAction.takeIf { anchor.configured.value },
            tareAction.takeIf { anchor.lastForce != null },
            resetTareAction.takeIf {
                anchor.configured.value && anchor.lastForce != null && anchor.taredAt != null
            }
    )
}

// The typed name lives only in nameState until confirmed. An empty field gives Value("").
@Composable
private fun editNameField(nameState: MutableState<Value?>) {
    DefaultTextField(
        value = nameState.value?.value ?: "",
        onValueChange = { text ->
            nameState.value = Value(text)
            ""
        }
    )
}

/**
 * Cancelling restores the name the dialog started with, so discarded typing does not reappear when
 * the dialog opens again.
 */
private fun resetEditName(name: Value?, close: CardAction, nameState: MutableState<Value?>): () -> Unit = {
    nameState.value = name
    close.dismissLayout()
}

/**
 * Closes the dialog first and then sends a copy of the properties in which only the name
 * property's value is replaced. Its other fields come from anchorNameState.
 */
private fun confirmEditName(
    close: CardAction,
    onUpdate: (CmSensorAnchorProperties) -> Unit,
    anchor: CmSensorAnchor,
    anchorNameState: CmSensorProperty,
    nameState: MutableState<Value?>,
): () -> Unit = {
    close.dismissLayout()
    onUpdate(anchor.properties.copy(name = anchorNameState.copy(value = nameState.value)))
}

/**
 * A configured anchor shows the chart and reports its position for the spotlight. An unconfigured
 * one shows a status block instead, so onChartPositioned is left at its default and no chart
 * spotlight is registered.
 */
@Composable
fun SensorCard(
    sensorAnchor: CmSensorAnchor,
    anchorName: String,
    metricsValues: MetricValues,
    clicked: () -> Unit,
    onChartPositioned: (Position) -> Unit = {},
) {
    if (sensorAnchor.configured.value) {
        SensorAnchorCardContent(sensorAnchor, anchorName, metricsValues, onChartPositioned, clicked)
    } else {
        SensorAnchorCardContent(sensorAnchor, anchorName, metricsValues, clicked = clicked, status = {
            Status(
                modifier = Modifier.padding(top = Spacing.L),
                icon = unconfiguredIcon(),
                iconSize = 40.dp,
                sensorName = anchorName,
                message = stringResource(R.string.fc_gateway_configure_anchor)
            )
        })
    }
}

/**
 * The whole card is one click target that calls clicked. delayedClickable is given the remembered
 * coroutine scope, which outlives single recompositions.
 */
@Composable
fun SensorAnchorCardContent(
    sensorAnchor: CmSensorAnchor,
    anchorName: String,
    metricsValues: MetricValues,
    onChartPositioned: (Position) -> Unit = {},
    clicked: () -> Unit,
    status: (@Composable () -> Unit)? = null,
) {
    val lastForce = sensorAnchor.lastForce
    val coroutine = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .delayedClickable(coroutine, onClick = { clicked() })
            .padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The port number is formatted into a string resource and drawn in a grey body style above
        // the name.
        Text(
            text = stringResource(R.string.fc_anchor_port, sensorAnchor.port),
            color = MaterialTheme.colors.greyDarkness(),
            style = MaterialTheme.typography.body1
        )
        Text(
            text = anchorName,
            style = MaterialTheme.typography.h3
        )
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon switches to the unconfigured drawable when configured is false. It has no
            // content description, so screen readers skip it.
            Image(
                modifier = Modifier
                    .height(32.dp)
                    .padding(end = Spacing.L),
                painter = painterResource(if (sensorAnchor.configured.value) R.drawable.ic_anchor else R.drawable.ic_anchor_unconfigured),
                contentDescription = null,
            )
            // A dash replaces the value when no force has been read. The text turns alert red only
            // while the alert flag is set.
            Text(
                text = lastForce?.displayValue() ?: "-",
                style = MaterialTheme.typography.h1
                    .colorIf(sensorAnchor.alert.value, MaterialTheme.colors.alertRed())
                    .excactVerticalCentered()

            )
        }
        // Passing a status replaces the chart and its period label entirely. Only the chart column
        // reports its root position to onChartPositioned.
        if (status == null) {
            Column(
                modifier = Modifier.onGloballyInRootPositioned(onChartPositioned),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The chart fills the card width and is forced to exactly 100 dp high, whatever
                // its parent allows.
                DefaultLineChart(modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(100.dp), metricValues = metricsValues)
                Text(text = stringResource(R.string.fc_period_label))
            }
        } else {
            status()
        }
    }
}

/**
 * Stacks an h3 title, with 8 dp of space below it, above the given content. The caller's modifier
 * is applied to the surrounding column.
 */
@Composable
internal fun FieldWithTitle(
    modifier: Modifier,
    title: String,
    content: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title, modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.h3
        )
        content()
    }
}
