/*
 * Shows and edits one sensor gateway. A fragment bound to SensorGatewayViewModel turns each
 * view-model state into a Compose screen: a loading screen, a request error screen, or the gateway
 * editor. States about consent or the access token draw the screen of the state they wrap. The
 * editor is a map card screen: GatewayCard picks status and battery layouts from the gateway
 * status, and gatewayCardActions builds the rename, reboot and sleep actions whose dialogs report
 * back through onEvent. Edits are sent as copies of the gateway's properties inside
 * UpdateProperties events. The text-field helpers turn typed text into Value updates, filtered per
 * unit by checkInput.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import android.view.Menu

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.plusMenuHeight
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ProcessAgreementDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.HasSpotlights
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanRequestRefresh
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.DynamicMenuBuilder
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.extensions.withArguments

import org.koin.core.parameter.parametersOf
import android.text.TextUtils
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Label
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorProperty
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Units
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.data.domain.batteryIcon
import de.daldarel.profiberaterapp.fischer_connect.data.domain.emptyValueStringToNull
import de.daldarel.profiberaterapp.fischer_connect.data.domain.isBatteryLevelCritical
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGateway
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayProperties
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorProperty
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.CornerDecorationLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors.DefaultStatus
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextBubble
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.MapCardContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightDescription
import de.daldarel.profiberaterapp.fischer_connect.ui.common.SpotlightScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.StatusIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenHorizontal
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberSpotlights
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.ExternalBubbleSettings
import de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker.HeartbeatCarouselPicker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.ui.common.statusIcon
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.lighterGray
import de.daldarel.profiberaterapp.theme.transparent
import de.daldarel.profiberaterapp.theme.withoutFontPadding
import de.daldarel.profiberaterapp.util.localizedLongDateShortTime
import de.pelnora.common.feedbacksystem.android.AppBarTitle
import java.util.Date

/**
 * The view model is resolved through Koin with the fragment's arguments as its parameters, which
 * is how the Load state stored by newInstance reaches it. The SaveChangesOrClose event and a
 * lambda that always answers CanRequestRefresh.RequestRefresh are handed to ViewModelFragment
 * together with its other settings. Screen properties are delegated to the shared Fischer Connect
 * defaults.
 */
class SensorGatewayFragment :
    ViewModelFragment<
        SensorGatewayViewModel.State,
        SensorGatewayViewModel.Event,
        SensorGatewayViewModel.Request
    >(
        SensorGatewayViewModel::class,
        { parametersOf(arguments) },
        SensorGatewayViewModel.Event.Ui.SaveChangesOrClose,
        null,
        null,
        { _, _ -> CanRequestRefresh.RequestRefresh },
    ), ScreenProperties by ScreenProperties.fischerConnectDefaultScreenProperties, HasSpotlights {
    // Every state the fragment renders goes through AppTheme first, so ComposeLayout and
    // everything below it read colors and typography from that theme.
    override val compose = compose { state, onEvent ->
        AppTheme {
            this.ComposeLayout(state, onEvent)
        }
    }

    // Adds the spotlight menu in fischer red to the given menu, then returns a builder whose
    // single menu entry sends QuestionMarkMenuIconPressed to the view model.
    override fun dynamicMenu(menu: Menu?): DynamicMenuBuilder<SensorGatewayViewModel.State, SensorGatewayViewModel.Event> {
        addSpotlightMenu(menu, R.color.fischer_red)

        return DynamicMenuBuilder<SensorGatewayViewModel.State, SensorGatewayViewModel.Event> {
            triggers(SensorGatewayViewModel.Event.Ui.QuestionMarkMenuIconPressed)
        }
    }

    companion object {
        /**
         * Stores the Load state as the fragment arguments; the parametersOf(arguments) lambda in
         * the constructor passes exactly these arguments to the view model.
         */
        fun newInstance(state: SensorGatewayViewModel.State.Load) =
            SensorGatewayFragment().withArguments(state)
    }

    // Chooses one screen per state. States that wrap a previousState call this function again with
    // that state, so any depth of wrapping unwinds until a state that draws something itself is
    // reached.
    @Composable
    fun ComposeLayout(
        state: SensorGatewayViewModel.State,
        onEvent: (SensorGatewayViewModel.Event) -> Unit,
    ) {
        when (state) {
            is SensorGatewayViewModel.State.Load -> {
                DefaultLoadingScreen()
            }

            is SensorGatewayViewModel.State.Show,
            is SensorGatewayViewModel.State.Close,
            is SensorGatewayViewModel.State.GoToRoot,
            is SensorGatewayViewModel.State.OnBackPressed,
            is SensorGatewayViewModel.State.ShowSpotlights,
            is SensorGatewayViewModel.State.ProvisioningInProcess,
            is SensorGatewayViewModel.State.OpenAnchor,
            is SensorGatewayViewModel.State.OpenPositionMapMarker,
            is SensorGatewayViewModel.State.SaveChangesProperties,
            is SensorGatewayViewModel.State.UpdateRequired,
            is SensorGatewayViewModel.State.Sleeping,
            is SensorGatewayViewModel.State.Rebooting,
            -> {
                // All listed states carry the same data. If its sensorGateway is null, nothing is
                // drawn for them. showSpotlights is true only for ShowSpotlights, so the overlay
                // vanishes as soon as the view model moves to any other of these states.
                state.data.sensorGateway?.let {
                    EditSensorGateway(
                        sensorGateway = it,
                        areaMapState = state.data.areaMapState,
                        areaName = state.data.areaName,
                        showSpotlights = state is SensorGatewayViewModel.State.ShowSpotlights,
                        onEvent = onEvent,
                    )
                }
            }

            is SensorGatewayViewModel.State.ShowRequestError -> {
                // Request errors replace the whole editor, padded by Spacing.L.
                RequestErrorScreen(
                    modifier = Modifier.padding(Spacing.L),
                    requestError = state.requestError,
                )
            }

            is SensorGatewayViewModel.State.AcceptDataProcessingAgreement -> {
                // No dialog of its own here: the screen of the state saved before the agreement
                // request is drawn unchanged.
                ComposeLayout(state.previousState, onEvent)
            }

            is SensorGatewayViewModel.State.ProcessingAgreementDenied -> {
                // The dialog is shown on top of the screen of the previous state
                ProcessAgreementDialog(
                    { onEvent(CanGoToRoot.GoToRoot) },
                    { onEvent(FischerConnectEvent.AcceptDataProcessingAgreement) },
                ) {
                    // The earlier screen is passed as the dialog's content, so it stays visible
                    // under the dialog while the user chooses between going to root and accepting.
                    ComposeLayout(state.previousState, onEvent)
                }
            }

            is SensorGatewayViewModel.State.InvalidatedAccessToken -> {
                // This layout adds nothing for an invalidated token; it draws the previous state's
                // screen as it was.
                ComposeLayout(state.previousState, onEvent)
            }
        }
    }
}

/**
 * Sets the app bar title, then lays out the map card screen with the gateway card, its actions and
 * the extra list item below it. It also keeps the spotlight list used by the optional overlay.
 * That list is refilled whenever the more button reports where it was placed.
 */
@ExperimentalFoundationApi
@ExperimentalComposeUiApi
@Composable
fun EditSensorGateway(
    sensorGateway: CmSensorGateway,
    areaMapState: AreaMapState,
    areaName: Name,
    showSpotlights: Boolean,
    onEvent: (SensorGatewayViewModel.Event) -> Unit
) {
    // Density is captured during composition because the positioning callback below runs outside a
    // composable scope, yet plusMenuHeight needs it to shift the offset.
    val density = LocalDensity.current

    // stringResource can only be called in composition, so the title is read here rather than
    // inside onMoreButtonPositioned.
    val moreButtonTitle = stringResource(id = R.string.spotlight_sensorgateway_menu_button)
    // Holds the descriptions given to SpotlightScreen. Each time the more button is positioned,
    // the list is replaced by a one-element list with a circle around that button.
    val spotlightsState = rememberSpotlights()

    // The app bar shows the area name together with the gateway's name.
    AppBarTitle(areaName.value, sensorGateway.name.value)

    AnimateScreenHorizontal {
        // Read inside the animated scope and passed on as the card background.
        val backgroundPrimary = MaterialTheme.colors.fischerGrey2()

        // Marker editing sends OpenPositionMap with the whole gateway. The card actions call back
        // into UpdateProperties, Reboot and Sleep; the view model decides what each event does.
        MapCardContentScreen(
            areaMapState = { areaMapState },
            onEditMarkerPosition = { onEvent(SensorGatewayViewModel.Event.Ui.OpenPositionMap(sensorGateway)) },
            onMoreButtonPositioned = { bounds ->
                spotlightsState.value = listOf(
                    SpotlightDescription(
                        identifier = "MoreMenu",
                        title = moreButtonTitle,
                        arrangement = SpotlightDescription.Arrangement.Horizontal,
                        shape = SpotlightDescription.Shape.Circle(),
                        rootOffset = bounds.rootOffset.plusMenuHeight(density)
                    )
                )
            },
            cardContent = { GatewayCard(sensorGateway = sensorGateway) },
            cardContentBackground = backgroundPrimary,
            cardActions = gatewayCardActions(
                sensorGateway = sensorGateway,
                onUpdate = { onEvent(SensorGatewayViewModel.Event.Ui.UpdateProperties(it)) },
                onRebootDesired = { onEvent(SensorGatewayViewModel.Event.Ui.Reboot) },
                onSleepDesired = { onEvent(SensorGatewayViewModel.Event.Ui.Sleep) }
            ),
            content = {
                item {
                    // The anchor table and the interval picker are added as an extra list item below the card.
                    SensorGatewayItemContent(gateway = sensorGateway, onEvent = onEvent)
                }
            }
        )

        // Drawn after MapCardContentScreen inside the same animation, so it sits on top. A click
        // only sends CloseSpotlight. The overlay stays until the state stops being ShowSpotlights.
        if (showSpotlights) {
            SpotlightScreen(
                spotlights = spotlightsState.value,
                onClicked = { onEvent(SensorGatewayViewModel.Event.Ui.CloseSpotlight) }
            )
        }
    }
}

/**
 * Builds up to three actions; listOfNotNull drops any action whose takeIf gave null. Rename is
 * always present. Reboot is left out while the status is RebootDesired, and sleep while it is
 * SleepDesired. A gateway in SleepDesired therefore shows rename and reboot only. Each trailing
 * lambda receives its own CardAction, so its dialog can call dismissLayout.
 */
@ExperimentalComposeUiApi
@Composable
fun gatewayCardActions(
    sensorGateway: CmSensorGateway,
    onUpdate: (CmSensorGatewayProperties) -> Unit,
    onRebootDesired: () -> Unit,
    onSleepDesired: () -> Unit
): List<CardAction> = listOfNotNull(
    CardAction(label = stringResource(id = R.string.fc_edit_name)) { cardAction ->
        val name = sensorGateway.properties.name
        // Null when the gateway has no name value; the text field then shows an empty string.
        val initialValue = name.value?.value
        // Remembered without keys. It keeps the typed text across recompositions of this dialog
        // and starts again from initialValue whenever the layout enters composition anew.
        val nameProperty = remember { mutableStateOf(initialValue) }

        // Dismiss first restores the text to initialValue, then closes the layout. Confirm closes
        // the layout and then sends a copy of the properties in which only the name's value is
        // replaced. Typing "Hall 3" sends Value("Hall 3"). Clearing the field sends Value(""),
        // because only a null text maps to a null value.
        CardActionDialog(
            title = stringResource(id = R.string.fc_edit_name),
            message = {
                DefaultTextField(
                    value = nameProperty.value ?: "",
                    onValueChange = { text ->
                        nameProperty.value = text
                        ""
                    }
                )
            },
            onDismiss = {
                nameProperty.value = initialValue
                cardAction.dismissLayout()
            },
            onConfirm = {
                cardAction.dismissLayout()
                onUpdate(sensorGateway.properties.copy(name = name.copy(value = nameProperty.value?.let(::Value))))
            }
        )
    },
    CardAction(
        label = stringResource(id = R.string.fc_restart_title),
        description = stringResource(id = R.string.fc_restart_subtitle)
    ) {
        // Confirm only calls onRebootDesired. Dismiss and cancel close the layout through the
        // CardAction passed in as it.
        SimpleCardActionDialog(
            title = stringResource(id = R.string.fc_restart_title),
            message = stringResource(id = R.string.fc_restart_subtitle),
            cardAction = it,
            onConfirm = onRebootDesired
        )
    }.takeIf {
        // Hidden while a reboot is already requested, so the same request is not offered twice.
        sensorGateway.status != CmSensorGatewayStatus.RebootDesired
    },
    CardAction(
        label = stringResource(id = R.string.fc_sleep_title),
        description = stringResource(id = R.string.fc_sleep_subtitle)
    ) {
        // Same dialog shape as the reboot action, but confirming calls onSleepDesired.
        SimpleCardActionDialog(
            title = stringResource(id = R.string.fc_sleep_title),
            message = stringResource(id = R.string.fc_sleep_subtitle),
            cardAction = it,
            onConfirm = onSleepDesired
        )
    }.takeIf {
        // Hidden while sleep is already requested.
        sensorGateway.status != CmSensorGatewayStatus.SleepDesired
    }
)

/**
 * The gateway status decides two things: which status layout the card shows, and whether the
 * battery row appears below it. Statuses not named in any branch draw an empty card area.
 */
@Composable
fun GatewayCard(sensorGateway: CmSensorGateway) {
    when (sensorGateway.status) {
        // Statuses without a battery row: only the default status title is shown.
        CmSensorGatewayStatus.Unknown,
        CmSensorGatewayStatus.Setup,
        CmSensorGatewayStatus.Offline,
        CmSensorGatewayStatus.Error,
        CmSensorGatewayStatus.Fallback -> GatewayCardContent(
            statusLayout = {
                sensorGateway.DefaultStatus(title = sensorGateway.name.value)
            }
        )

        // Icon status with the default surrounded icon, plus the battery row.
        CmSensorGatewayStatus.IncompleteAnchorSettings -> GatewayCardContent(
            statusLayout = {
                sensorGateway.Status(sensorName = sensorGateway.name.value)
            },
            battery = { sensorGateway.Battery() }
        )

        // Same as the incomplete-anchor case, but the icon is drawn without the round background.
        CmSensorGatewayStatus.Sleep,
        CmSensorGatewayStatus.Operational -> GatewayCardContent(
            statusLayout = {
                sensorGateway.Status(
                    surroundedIcon = false,
                    sensorName = sensorGateway.name.value
                )
            },
            battery = { sensorGateway.Battery() }
        )

        // The default status title, still with the battery row.
        CmSensorGatewayStatus.FirmwareUpgrade -> GatewayCardContent(
            statusLayout = {
                sensorGateway.DefaultStatus(title = sensorGateway.name.value)
            },
            battery = { sensorGateway.Battery() }
        )

        // While a reboot or sleep is pending, only the default status is shown, without battery.
        CmSensorGatewayStatus.RebootDesired,
        CmSensorGatewayStatus.SleepDesired -> GatewayCardContent(
            statusLayout = {
                sensorGateway.DefaultStatus(title = sensorGateway.name.value)
            }
        )

        else -> Unit
    }
}

/**
 * The row is split in two. On the left are the battery icon and percentage; on the right are the
 * serial number and the last heartbeat, aligned to the end. When batteryIcon() gives null, a
 * weighted Spacer takes the left part, so the right column still ends up at the row's end.
 */
@Composable
fun CmSensorGateway.Battery() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.L),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The level may be null. batteryIcon() is called on it as is, and a null result drops the
        // whole icon and percentage block.
        val batteryLevel = this@Battery.batteryLevel
        batteryLevel.batteryIcon()
            ?.let { batteryIcon ->
                val critical = isBatteryLevelCritical
                // Both slots get a modifier from CornerDecorationLayout through it: the image
                // takes one, and the decorator's circle takes the other.
                CornerDecorationLayout(
                    content = {
                        Image(
                            painter = painterResource(id = batteryIcon),
                            contentDescription = null,
                            modifier = it
                        )
                    },
                    decorator = {
                        if (critical) {
                            // Marks the battery as critical
                            Canvas(modifier = it, onDraw = { drawCircle(color = Color.Red) })
                        }
                    }
                )
                // A level with a value prints it with a spaced percent sign; 15 becomes "15 %". A
                // missing level or a missing value falls through to the placeholder image followed
                // by a bare "%".
                batteryLevel?.value
                    ?.let { percentage ->
                        Text(
                            text = "$percentage %",
                            style = MaterialTheme.typography.h2
                                .color(
                                    if (critical) {
                                        // Critical levels override the theme's normal text color.
                                        Color.Red
                                    } else {
                                        MaterialTheme.colors.colorTextNormal()
                                    }
                                )
                                .excactVerticalCentered(),
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = Spacing.XS, end = Spacing.XS)
                        )
                    }
                    ?: run {
                        // The placeholder reuses the same weight and typography as the percentage
                        // text, so the row keeps its layout when there is no value.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_empty_small),
                                contentDescription = null
                            )
                            Text(
                                text = "%",
                                style = MaterialTheme.typography.h2
                                    .excactVerticalCentered(),
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(
                                        top = Spacing.XS,
                                        end = Spacing.XS
                                    )
                            )
                        }
                    }
            }
            ?: run {
                Spacer(modifier = Modifier.weight(1f))
            }
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.End
        ) {
            // The serial number is the gatewayId value put into the fc_serialnumber string.
            Text(
                text = stringResource(R.string.fc_serialnumber, gatewayId.value),
                style = MaterialTheme.typography.body1
                    .color(MaterialTheme.colors.fischerGrey7())
                    .excactVerticalCentered()
            )
            // No heartbeat means no feedback line. Otherwise the value is passed to Date, which
            // reads a long as milliseconds since the epoch, and is formatted as a long date with
            // short time.
            heartbeatAt
                ?.let {
                    Date(it.value).localizedLongDateShortTime()
                }
                ?.let {
                    Text(
                        text = stringResource(R.string.fc_gateway_last_feedback, it),
                        style = MaterialTheme.typography.body1
                            .color(MaterialTheme.colors.fischerGrey7())
                            .excactVerticalCentered()
                    )
                }
        }
    }
}

/**
 * Stacks a Spacing.L gap, the status and the battery part in a centered column. Battery defaults
 * to an empty composable, so callers without a battery row simply leave it out.
 */
@Composable
fun GatewayCardContent(
    statusLayout: @Composable () -> Unit,
    battery: @Composable () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(Spacing.L))

        statusLayout()

        battery()
    }
}

/**
 * Adapts a gateway to the general Status layout. The icon comes from the status, the size is fixed
 * at 40.dp, and the message is the gateway's statusLabel text.
 */
@Composable
private fun CmSensorGateway.Status(
    modifier: Modifier = Modifier,
    surroundedIcon: Boolean = true,
    sensorName: String?
) {
    Status(
        modifier = modifier,
        icon = status.statusIcon(),
        iconSize = 40.dp,
        surroundedIcon = surroundedIcon,
        sensorName = sensorName,
        message = statusLabel.value
    )
}

/**
 * Draws an icon, an optional name, and a message, all centered.
 */
@Composable
fun Status(
    modifier: Modifier = Modifier,
    icon: StatusIcon,
    iconSize: Dp = 32.dp,
    surroundedIcon: Boolean = true,
    sensorName: String?,
    message: String
) {
    // Both variants keep the icon at iconSize. The surrounded one fills a circle with the default
    // background and pads by 8.dp, so at 40.dp the glyph gets 24.dp inside the circle. The other
    // draws on a transparent circle with no padding.
    val finalModifier = if (surroundedIcon) {
        Modifier
            .size(iconSize)
            .background(
                color = MaterialTheme.colors.defaultBackground(),
                shape = CircleShape
            )
            .padding(8.dp)
    } else {
        Modifier
            .size(iconSize)
            .background(color = MaterialTheme.colors.transparent(), shape = CircleShape)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = icon.icon),
            contentDescription = null,
            modifier = finalModifier,
            tint = icon.color
        )

        // The name line is skipped when sensorName is null; the message line below is always
        // drawn.
        sensorName
            ?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = Spacing.XS),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
            }
        Text(
            text = message,
            modifier = Modifier.padding(top = Spacing.XS),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.subtitle1
        )
    }
}


/**
 * Dismiss and cancel both close the action's layout. dismissLayout is read when this runs, which
 * is after CardDropdownMenuItem has set it for this composition. Confirm only runs onConfirm and
 * does not close anything itself.
 */
@ExperimentalComposeUiApi
@Composable
fun SimpleCardActionDialog(title: String, message: String, cardAction: CardAction, onConfirm: () -> Unit) {
    DefaultAlertDialog(
        title = title,
        message = message,
        onDismiss = cardAction.dismissLayout,
        onCancel = cardAction.dismissLayout,
        onConfirm = onConfirm
    )
}

/**
 * Like SimpleCardActionDialog, but the message is composable content, and dismiss and cancel share
 * the caller's onDismiss.
 */
@ExperimentalComposeUiApi
@Composable
fun CardActionDialog(title: String, message: @Composable () -> Unit, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    DefaultAlertDialog(
        title = title,
        message = message,
        onDismiss = onDismiss,
        onCancel = onDismiss,
        onConfirm = onConfirm
    )
}

/**
 * Owns the flag that shows an action's layout. Clicking runs the action's onClick first. It then
 * opens the layout if there is one; otherwise it collapses the menu at once. The action's label
 * and optional description form the item's text.
 */
@Composable
fun CardDropdownMenuItem(modifier: Modifier = Modifier, cardAction: CardAction, collapse: () -> Unit) {
    val showContent = remember {
        mutableStateOf(false)
    }
    // Hides the layout and collapses the menu in one call. It is keyed on collapse, so a new
    // collapse lambda yields a new dismiss.
    val dismiss = remember(showContent, collapse) {
        {
            showContent.value = false
            collapse()
        }
    }
    // Written on every composition, before the layout is invoked at the end of this function.
    // Dialogs inside the layout therefore always call the current dismiss.
    cardAction.dismissLayout = dismiss
    DropdownMenuItem(
        onClick = {
            cardAction.onClick?.invoke()
            if (cardAction.layout != null) {
                showContent.value = true
            } else {
                collapse()
            }
        },
        contentPadding = PaddingValues(0.dp, 0.dp)
    ) {
        Column(
            modifier = modifier
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = cardAction.label,
                style = MaterialTheme.typography
                    .subtitle1
                    .color(MaterialTheme.colors.colorTextNormal())
                    .withoutFontPadding()
            )
            // Drawn only when the action has a description, spaced by Spacing.S under the label.
            cardAction.description
                ?.also {
                    Text(
                        text = it,
                        modifier = Modifier.padding(top = Spacing.S),
                        style = MaterialTheme.typography
                            .subtitle2
                            .color(MaterialTheme.colors.lighterGray())
                            .withoutFontPadding()
                    )
                }
        }
    }
    // The layout is composed only while the flag is set. Closing it removes the layout from
    // composition, together with any state it remembered.
    if (showContent.value) {
        cardAction.layout
            ?.invoke(cardAction)
    }
}

/**
 * Shows the heartbeat interval picker on the default background. A change sends UpdateProperties
 * with a copy of the properties in which only heartbeatInterval's value is replaced. The picker
 * reports its bubble through externalBubble; a null setting hides the bubble.
 */
@Composable
fun UpdateInterval(
    modifier: Modifier = Modifier,
    sensorGateway: CmSensorGateway,
    onEvent: (SensorGatewayViewModel.Event) -> Unit
) {
    Box(modifier = modifier.background(color = MaterialTheme.colors.defaultBackground())) {
        // Held at the Box level so the bubble can be aligned inside the Box, over the whole column
        // rather than inside the picker.
        val bubbleSettings = remember {
            mutableStateOf<ExternalBubbleSettings?>(null)
        }

        Column(modifier = Modifier.fillMaxWidth()) {
            EditSensorGatewayTitle(text = stringResource(R.string.fc_gateway_interval_title))

            HeartbeatCarouselPicker(
                modifier = Modifier
                    .fillMaxWidth(),
                title = stringResource(id = R.string.fc_gateway_interval_subtitle),
                sensorProperty = sensorGateway.properties.heartbeatInterval,
                externalBubble = remember(bubbleSettings) {
                    {
                        bubbleSettings.value = it
                    }
                },
                onUpdate = {
                    onEvent(
                        SensorGatewayViewModel.Event.Ui.UpdateProperties(
                            sensorGateway.properties.copy(
                                heartbeatInterval = sensorGateway.properties.heartbeatInterval.copy(
                                    value = it.value
                                )
                            )
                        )
                    )
                }
            )
        }

        // Drawn after the column, so the bubble lies on top of the picker. It sits at the bottom
        // center, lifted by the picker's bottomPadding.
        bubbleSettings
            .value
            ?.also {
                DefaultTextBubble(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(
                            bottom = it.bottomPadding
                        ),
                    text = it.message
                )
            }
    }
}

/**
 * Places the min and max fields side by side with a Spacing.L gap. Both share enabled and
 * onUpdate, and each field reports its own entry key.
 */
@ExperimentalComposeUiApi
@Composable
fun SettingContentTwoFields(
    enabled: Boolean,
    onUpdate: (id: String, property: SensorProperty.NumberProperty) -> Unit,
    first: MutableMap.MutableEntry<String, SensorProperty.NumberProperty>,
    second: MutableMap.MutableEntry<String, SensorProperty.NumberProperty>
) {
    Row(verticalAlignment = Alignment.Top) {
        SettingTextFieldNumber(
            entry = first,
            label = stringResource(R.string.fc_min),
            enabled = enabled,
            onUpdate = onUpdate
        )
        Spacer(modifier = Modifier.width(Spacing.L))
        SettingTextFieldNumber(
            entry = second,
            label = stringResource(R.string.fc_max),
            enabled = enabled,
            onUpdate = onUpdate
        )
    }
}

/**
 * Builds one numeric field from a map entry. Any accepted change is sent as the entry key with a
 * copy of the property carrying the new value. The text lambda is remembered per property, so a
 * new property gives a new lambda. Input is filtered by the unit's checkInput.
 */
@ExperimentalComposeUiApi
@Composable
fun SettingTextFieldNumber(
    entry: MutableMap.MutableEntry<String, SensorProperty.NumberProperty>,
    label: String? = null,
    enabled: Boolean,
    onUpdate: (id: String, property: SensorProperty.NumberProperty) -> Unit,
) {
    val property = entry.value
    val unit = entry.value.unit
    SettingTextField(
        unit = unit,
        label = label,
        enabled = enabled,
        propertyLabel = property::label,
        propertyText = remember(property) { { property.value?.value ?: "" } },
        checkInput = unit::checkInput,
        onUpdate = { v ->
            onUpdate.invoke(entry.key, property.copy(value = v))
        }
    )
}

/**
 * Uses the property's label directly and accepts any input, so every change goes straight to
 * onUpdate.
 */
@ExperimentalComposeUiApi
@Composable
fun SettingsTextField(unit: Units.Unit, property: CmSensorProperty, onUpdate: (Value?) -> Unit, enabled: Boolean) {
    SettingTextField(
        unit = unit,
        label = property.label.value,
        enabled = enabled,
        propertyLabel = property::label,
        propertyText = { property.value?.value ?: "" },
        checkInput = { true },
        onUpdate = onUpdate
    )
}

/**
 * Renders a number-keyboard text field of fixed 148.dp width. Its label is the caption followed by
 * the unit. Typed text is first filtered by checkInput, then turned into a Value for onUpdate;
 * rejected text triggers no update.
 */
@ExperimentalComposeUiApi
@Composable
fun SettingTextField(
    unit: Units.Unit,
    label: String?,
    enabled: Boolean,
    propertyLabel: () -> Label,
    propertyText: () -> String,
    checkInput: (String) -> Boolean,
    onUpdate: (Value?) -> Unit
) {
    // A disabled field always shows an empty text, whatever the property holds.
    val text = if (enabled) {
        propertyText()
    } else {
        ""
    }
    // propertyLabel is called only when no explicit label is given.
    val currentLabel = label ?: propertyLabel().value
    // trimStart only removes leading blanks. A caption "Max" with unit "%" gives "Max %", and an
    // empty caption with unit "%" gives "%".
    val realLabel = "$currentLabel ${unit.value}".trimStart()
    DefaultTextField(
        modifier = Modifier.width(148.dp),
        value = text,
        label = realLabel,
        enabled = enabled,
        keyboardOptions = KeyboardOptions
            .Default
            .copy(keyboardType = KeyboardType.Number),
        onValueChange = remember(checkInput, onUpdate) {
            { text ->
                if (checkInput(text)) {
                    // Accepted text, including an empty string, is wrapped into a Value and passed
                    // through emptyValueStringToNull before onUpdate.
                    val pos = Value(text)
                    onUpdate(pos.emptyValueStringToNull())
                }
                // The field's own text is always answered with an empty string
                ""
            }
        }
    )
}

/**
 * Only Percent filters input. It accepts an empty string or digits alone whose number is at most
 * 100: "85" and "007" pass, while "101", "-5" and "1.5" fail. A digit string too long for Int
 * fails as well, because toIntOrNull gives null. The when has no else branch, so every new
 * Units.Unit subtype must be added here before the code compiles.
 */
fun Units.Unit.checkInput(value: String): Boolean = when (this) {
    is Units.Unit.Force,
    is Units.Unit.Length,
    is Units.Unit.Temperature,
    is Units.Unit.Torque,
    is Units.Unit.Voltage -> true
    is Units.Unit.Percent -> TextUtils.isDigitsOnly(value) && (value.isEmpty() || value.toIntOrNull()?.let { it <= 100 } == true)
}

/**
 * Section title in h2 with the primary color; UpdateInterval uses it above the picker.
 */
@Composable
fun EditSensorGatewayTitle(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.h2,
        color = MaterialTheme.colors.primary,
        modifier = modifier
    )
}

/**
 * Subtitle counterpart of EditSensorGatewayTitle, in subtitle1 with the greyDarkness color.
 */
@Composable
fun EditSensorGatewaySubtitle(modifier: Modifier = Modifier, text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.subtitle1,
        color = MaterialTheme.colors.greyDarkness(),
        modifier = modifier
    )
}
