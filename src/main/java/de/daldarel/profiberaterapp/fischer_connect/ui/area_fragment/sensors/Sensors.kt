/*
 * Renders the sensors tab of an area page in Jetpack Compose from the area view model's State, and
 * turns every user action into an Event for onEvent instead of changing data itself. Sensors hands
 * DefaultContentScreen an empty pull-to-refresh screen and a swipe-refreshable list of gateway
 * cards. Each card picks its body from the gateway status: either a four-column port table of
 * anchors or only a status block. Screen positions of the create button, and of connector 1 on the
 * first fully visible card, go up through onPositioned. A delete confirmation dialog is shown
 * while the gateway state says so, and the rest are status, icon and anchor-table building blocks.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment.sensors

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.isNotEmptyAndNotNull
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Connector
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorAnchorSummary
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewaySummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.anchorAtConnector
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.StatusIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.TableLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.WindowType
import de.daldarel.profiberaterapp.fischer_connect.ui.common.batteryIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.statusIcon
import de.daldarel.profiberaterapp.fischer_connect.ui.common.rememberScreenSize
import de.daldarel.profiberaterapp.fischer_connect.ui.common.screenWidthType
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel.Event
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel.State
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.alertRed
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorIf
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerGreen
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.util.compose.rememberFirstFullyVisibleItem

import kotlin.math.ceil

/**
 * Hosts the tab in DefaultContentScreen and passes it lambdas rather than values, so items and the
 * State subtype are read when those lambdas are called; onPositioned defaults to a no-op for
 * callers that track no positions.
 */
@Composable
fun Sensors(
    state: State,
    onEvent: (Event) -> Unit,
    onPositioned: (PagerScreenPage.Positioned) -> Unit = {}
) {
    // A null gateway summary and a missing item list both end up as null here, and hasData hands
    // that null to isNotEmptyAndNotNull, so they are treated the same way as an empty list.
    val items = state.data.sensorGatewayState.sensorGatewaySummary?.items

    // Both screens take their refresh flag from whether the state is State.ReloadSensors, so a
    // swipe only requests a reload through an event and the indicator stops once the view model
    // moves to another state. Port positions are passed on with their root offset only; the
    // Boolean telling whether the reporting card changed is dropped.
    DefaultContentScreen(
        title = { },
        hasData = { items.isNotEmptyAndNotNull() },
        isLoading = { state is State.ReloadSensors },
        onCreateButtonClicked = { onEvent(Event.Ui.CreateSensorGateway) },
        onActionButtonPositioned = { onPositioned(AreaPage.Positioned.Sensors.ActionButton(it.rootOffset)) },
        noDataScreen = {
            NoSensorsContentScreen(
                isRefreshing = { state is State.ReloadSensors },
                onRefresh = { onEvent(Event.Ui.SensorListSwipeRefresh) }
            )
        },
        dataScreen = {

            ShowSensorsAndIoTBoxes(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = Spacing.L, end = Spacing.L),
                state = state,
                onEvent = onEvent,
                onPortPositioned = { position, _ ->
                    onPositioned(AreaPage.Positioned.Sensors.Port(position.rootOffset))
                }
            )
        }
    )
}


/**
 * Empty-state screen that draws no content of its own and only offers the pull-to-refresh gesture;
 * isRefreshing is called again on each composition, so the indicator follows the caller's state.
 */
@Composable
fun NoSensorsContentScreen(isRefreshing: () -> Boolean, onRefresh: () -> Unit) {

    SwipeRefresh(
        state = rememberSwipeRefreshState(isRefreshing()),
        onRefresh = onRefresh
    ) {
    }
}

/**
 * Gateway list plus delete dialog. Items are keyed by gatewayId, so a gateway keeps its slot and
 * remembered state when others are added or removed. shouldScrollToFirstPosition always answers
 * false, so data updates do not move the scroll position. Swipes and action-button clicks go
 * straight to onEvent, and the buttons for each card come from sensorGatewayActions.
 */
@Composable
fun ShowSensorsAndIoTBoxes(
    modifier: Modifier,
    state: State,
    onEvent: (Event) -> Unit,
    onPortPositioned: (Position, Boolean) -> Unit
) {
    val listState = rememberLazyListState()
    // The list state is created here and handed to ItemList so that the first fully visible index
    // can be observed from outside the list.
    val firstVisibleItem = listState.rememberFirstFullyVisibleItem()

    // index of the item whose port position was reported last
    var prevFirstIndex by remember { mutableStateOf<Int?>(null) }

    val sensorGatewaySummary = state.data.sensorGatewayState.sensorGatewaySummary

    val items = sensorGatewaySummary?.items ?: emptyList()
    ItemList(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(Spacing.L),
        contentPadding = PaddingValues(top = Spacing.L),
        shouldScrollToFirstPosition = { false },
        onSwipeRefresh = { onEvent(Event.Ui.SensorListSwipeRefresh) },
        items = items,
        itemKey = { it.gatewayId },
        onItemActionClick = { onEvent(it) },
        actionButtons = { item -> sensorGatewayActions(item) },
        itemUI = { index, item ->
            GatewayItem(
                item,
                onEvent
            ) { position ->
                if (firstVisibleItem?.value == index) {
                    // Only the card at the first fully visible index reports, so one port position
                    // at a time reaches the caller. The flag is true when this card differs from
                    // the last one that reported. While index 0 stays on top, it reports true once
                    // and then false. After scrolling so that index 2 is first fully visible, its
                    // first report is true again. Before any report prevFirstIndex is null, so the
                    // very first report is also true.
                    onPortPositioned(position, prevFirstIndex != index)
                    // Must run after the call above, otherwise the comparison would already see
                    // the current index and always pass false.
                    prevFirstIndex = index
                }
            }
        }
    )

    // The dialog exists only while the gateway child state is Showing and is not closed locally.
    // Both buttons send an AlertDialogEvent with Aborted or Confirmed together with the current
    // gateway child state, and closing follows from the next State.
    if (state.data.sensorGatewayState.confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
        DefaultAlertDialog(
            title = stringResource(R.string.dialog_delete),
            message = stringResource(R.string.fc_do_you_want_to_delete_sensor_gateway),
            onDismiss = {
                onEvent(
                    Event.Ui.AlertDialogEvent(
                        ConfirmationAlertDialogState.Event.Aborted,
                        state.data.sensorGatewayState as State.Data.ChildState
                    )
                )
            },
            onConfirm = {
                onEvent(
                    Event.Ui.AlertDialogEvent(
                        ConfirmationAlertDialogState.Event.Confirmed,
                        state.data.sensorGatewayState as State.Data.ChildState
                    )
                )
            }
        )
    }
}

/**
 * Centred status block: a 46 dp image on a round default-background disc above an h3 text. The
 * image defaults to the info icon, so callers pass only text for the plain case.
 */
@Composable
fun IotBoxWithStatus(
    @DrawableRes statusImageId: Int = R.drawable.ic_info_02,
    statusText: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = Spacing.XL),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(Spacing.L)
    ) {

        /* Gateway summary icon */
        Image(
            painter = painterResource(id = statusImageId),
            modifier = Modifier
                .size(46.dp)
                .background(MaterialTheme.colors.defaultBackground(), CircleShape),
            contentDescription = null
        )

        /* Gateway summary status Info */
        Text(
            text = statusText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
        )
    }
}

/**
 * Preview at 500 dp width using the default info icon and the started-gateway string.
 */
@Preview(
    showBackground = true,
    widthDp = 500,
)
@Composable
fun IotBoxWithStatusPreview() {
    IotBoxWithStatus(
        statusText = stringResource(R.string.fc_gateway_state_started)
    )
}


/**
 * Chooses the card body from the gateway status: Operational and IncompleteAnchorSettings get the
 * port table, and every other listed status gets the status-only card. Only the port-table branch
 * receives onPositioned, so a gateway in any other status never reports a port position, even when
 * it is the first fully visible card.
 */
@Composable
private fun GatewayItem(
    item: CmSensorGatewaySummaryItem,
    onEvent: (Event) -> Unit,
    onPositioned: (Position) -> Unit
) {
    when (item.status) {
        CmSensorGatewayStatus.Operational,
        CmSensorGatewayStatus.IncompleteAnchorSettings -> {
            IotBoxUiItemWithAnchors(
                item,
                onPositioned,
                onEvent
            )
        }
        // Fallback lands here, but DefaultStatus draws nothing for it and statusSensorsTitleIcon
        // returns null, so such a card shows only name, serial number and divider.
        CmSensorGatewayStatus.Setup,
        CmSensorGatewayStatus.FirmwareUpgrade,
        CmSensorGatewayStatus.RebootDesired,
        CmSensorGatewayStatus.Sleep,
        CmSensorGatewayStatus.SleepDesired,
        CmSensorGatewayStatus.Error,
        CmSensorGatewayStatus.Unknown,
        CmSensorGatewayStatus.Offline,
        CmSensorGatewayStatus.Fallback -> {
            IotBoxUiItemWithErrorStatusOnly(
                item,
                onEvent
            )
        }
    }
}

/**
 * Shared card frame: a grey full-width box with the name, status and battery icons, the serial
 * number and a divider above the caller's content. Because clickable comes after padding in the
 * modifier chain, taps on the padded margin fall outside the click area, while the background set
 * before padding still fills that margin.
 */
@Composable
fun IotBoxBaseUiItem(
    sensorGatewaySummary: CmSensorGatewaySummaryItem,
    onItemClicked: () -> Unit,
    content: @Composable () -> Unit
) {


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.fischerGrey2())
            .padding(
                start = Spacing.L,
                top = Spacing.XL,
                end = Spacing.L,
                bottom = Spacing.S
            )
            .clickable { onItemClicked() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the name all the width the two fixed 22 dp icons leave, so a long
            // name is cut with an ellipsis instead of pushing the icons out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = sensorGatewaySummary.name.value,
                    modifier = Modifier.padding(end = Spacing.L),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.h1.excactVerticalCentered()
                )
            }

            // status icon

            val icon = sensorGatewaySummary.statusSensorsTitleIcon()
            // A null icon, as for Setup, Error or Offline, draws nothing, and the battery icon
            // moves into its place at the row's end.
            if (icon != null) Icon(
                painter = painterResource(id = icon.icon),
                modifier = Modifier
                    .padding(end = Spacing.S)
                    .size(22.dp),
                contentDescription = null,
                tint = icon.color
            )

            // battery
            val batteryIcon = sensorGatewaySummary.status.batteryIcon(sensorGatewaySummary.batteryLevel)
            // batteryIcon decides from both the status and the battery level whether an icon
            // appears; a null result leaves the row without one.
            if (batteryIcon != null) Icon(
                painter = painterResource(id = batteryIcon.icon),
                modifier = Modifier.size(22.dp),
                contentDescription = null,
                tint = batteryIcon.color
            )
        }

        // gatewayId.value is shown as the serial number through a format string.
        Text(
            text = stringResource(R.string.fc_serialnumber, sensorGatewaySummary.gatewayId.value),
            style = MaterialTheme.typography.body1.color(MaterialTheme.colors.fischerGrey7())
        )

        Divider(
            modifier = Modifier.padding(
                top = Spacing.L,
                bottom = Spacing.S
            ), color =
            MaterialTheme.colors.fischerGrey()
        )

        // Content is placed last inside the same Column, so it shares the card's padding and click
        // handler.
        content()
    }
}


/**
 * Card body for working gateways: a port table followed by the default status block titled with
 * the gateway name. For Operational the status block draws nothing. For IncompleteAnchorSettings
 * it shows the status icon, the name and the status label under the ports.
 */
@Composable
fun IotBoxUiItemWithAnchors(
    sensorGatewaySummary: CmSensorGatewaySummaryItem,
    onPositioned: (Position) -> Unit = {},
    onEvent: (Event) -> Unit
) {
    IotBoxBaseUiItem(
        sensorGatewaySummary,
        onItemClicked = { onEvent(Event.Ui.OpenSensorGatewaySummaryItem(sensorGatewaySummary)) },
        content = {

            // Ports
            Column {
                // The table has four columns and enough rows to hold numPorts: 6 ports give ceil(6
                // / 4.0) = 2 rows, 8 give 2, and 9 give 3. Cell indices start at 0, so portIndex +
                // 1 turns them into connector numbers starting at 1, the numbering GatewayPort
                // works with.
                TableLayout(
                    modifier = Modifier.wrapContentSize(),
                    columns = 4,
                    rows = ceil(sensorGatewaySummary.numPorts.value.toDouble() / 4).toInt()
                ) { portIndex ->
                    GatewayPort(
                        sensorGatewaySummary = sensorGatewaySummary,
                        connector = portIndex + 1,
                        onPositioned = onPositioned,
                        onEvent = onEvent
                    )
                }
                sensorGatewaySummary.DefaultStatus(
                    modifier = Modifier.padding(
                        top = Spacing.L,
                        bottom = Spacing.L
                    ),
                    sensorGatewaySummary.name.value
                )
            }
        })
}

/**
 * One connector cell of the gateway's port table, numbered from 1. Only connector 1 reports its
 * position; a click opens the anchor plugged in there, and an empty connector does nothing.
 */
@Composable
private fun ColumnScope.GatewayPort(
    sensorGatewaySummary: CmSensorGatewaySummaryItem,
    connector: Int,
    onPositioned: (Position) -> Unit,
    onEvent: (Event) -> Unit
) {
    // Looks up the anchor plugged into this connector. Null means the connector is empty, which
    // selects both the placeholder image and the no-op click.
    val anchor = sensorGatewaySummary.anchors.anchorAtConnector(connector)
    // Weight 1f shares the space evenly among the cells in this ColumnScope. The unbounded
    // wrapContentSize lets a cell measure its content at full size even where the incoming
    // constraints are smaller.
    Column(
        modifier = Modifier
            .wrapContentSize(unbounded = true)
            .weight(1f)
            .padding(all = Spacing.S)
            .onInRootPositionedCenteredOffset { if (connector == 1) onPositioned(it) }
            .clickable { anchor?.let { onEvent(Event.Ui.OpenSensorAnchor(sensorGatewaySummary, it)) } },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.fc_anchor_port, connector),
            modifier = Modifier.padding(bottom = Spacing.XS)
        )
        // Empty connectors show a small placeholder and no value line.
        if (anchor == null) {
            Image(painter = painterResource(id = R.drawable.ic_empty_small), contentDescription = null)
        } else {
            // The anchor image shows whether the anchor is configured. The force line below
            // appears only when the anchor has a force value, and it turns alert red when the
            // anchor's alert flag is set.
            Image(
                modifier = Modifier.padding(top = Spacing.XS),
                painter = painterResource(
                    if (anchor.configured.value) R.drawable.ic_anchor else R.drawable.ic_anchor_unconfigured
                ),
                contentDescription = null
            )
            anchor.force?.let {
                Text(
                    text = it.displayValue(),
                    modifier = Modifier.padding(top = Spacing.XS),
                    style = MaterialTheme.typography.h4.colorIf(anchor.alert.value, MaterialTheme.colors.alertRed())
                )
            }
        }
    }
}

/**
 * Card body for gateways not in a working status: only the status block, with no title because the
 * name is already in the card header, and XXL top padding in place of the port table. A click
 * opens the same summary item as the port-table variant.
 */
@Composable
fun IotBoxUiItemWithErrorStatusOnly(
    sensorGatewaySummary: CmSensorGatewaySummaryItem,
    onEvent: (Event) -> Unit
) {


    IotBoxBaseUiItem(
        sensorGatewaySummary,
        onItemClicked = { onEvent(Event.Ui.OpenSensorGatewaySummaryItem(sensorGatewaySummary)) },
        content = {
            sensorGatewaySummary.DefaultStatus(
                modifier = Modifier.padding(
                    top = Spacing.XXL,
                    bottom = Spacing.L
                ),
                title = null
            )

        })
}

/**
 * Status block for anything with a status and a statusLabel: a 32 dp round icon, an optional title
 * and the label. The result is Unit when it drew something and null when the status has no icon,
 * so callers can tell whether the block appeared.
 */
@Composable
fun HasStatus.DefaultStatus(modifier: Modifier = Modifier, title: String?): Unit? {
    // This when is an expression, so every status must be mapped. Operational and Fallback map to
    // no icon, and then the whole block disappears, title and label included.
    val icon = when (status) {
        CmSensorGatewayStatus.Setup,
        CmSensorGatewayStatus.SleepDesired,
        CmSensorGatewayStatus.Sleep,
        CmSensorGatewayStatus.Unknown,
        CmSensorGatewayStatus.Error,
        CmSensorGatewayStatus.RebootDesired,
        CmSensorGatewayStatus.Offline,
        CmSensorGatewayStatus.FirmwareUpgrade,
        CmSensorGatewayStatus.IncompleteAnchorSettings -> status.statusIcon()

        CmSensorGatewayStatus.Operational,
        CmSensorGatewayStatus.Fallback -> null
    }

    return icon?.let {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Size comes before padding, so the 32 dp disc keeps its size while the glyph is drawn
            // in the inner 32 − 2 × 8 = 16 dp, tinted with the status colour.
            Icon(
                painter = painterResource(id = it.icon),
                modifier = Modifier
                    .size(32.dp)
                    .background(MaterialTheme.colors.defaultBackground(), CircleShape)
                    .padding(8.dp),
                tint = it.color,
                contentDescription = null
            )
            // A null title, as the status-only card passes, drops this line and leaves just the
            // icon and the label.
            title?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier.padding(top = Spacing.XS),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h4
                )
            }
            Text(
                text = statusLabel.value,
                modifier = Modifier.padding(top = Spacing.XS),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
}

/**
 * Header icon for a gateway card: a green running icon for FirmwareUpgrade,
 * IncompleteAnchorSettings and Operational, and null for every other status. It is composable
 * because the colour is read from MaterialTheme.
 */
@Composable
fun CmSensorGatewaySummaryItem.statusSensorsTitleIcon(): StatusIcon? = when (status) {
    CmSensorGatewayStatus.Setup,
    CmSensorGatewayStatus.RebootDesired,
    CmSensorGatewayStatus.Sleep,
    CmSensorGatewayStatus.SleepDesired,
    CmSensorGatewayStatus.Error,
    CmSensorGatewayStatus.Unknown,
    CmSensorGatewayStatus.Offline,
    CmSensorGatewayStatus.Fallback -> null
    CmSensorGatewayStatus.FirmwareUpgrade,
    CmSensorGatewayStatus.IncompleteAnchorSettings,
    CmSensorGatewayStatus.Operational -> StatusIcon(R.drawable.ic_running, MaterialTheme.colors.fischerGreen())
}

/**
 * Anchor grid with a caller-chosen column count. Each cell shows the anchor name or an empty
 * label, the connector number, and then either the anchor icon with its force or a line for an
 * empty connector. A click on an occupied cell passes that anchor's id to onItemClicked; empty
 * cells ignore clicks.
 */
@Composable
fun SensorAnchorTableLayout(
    anchors: List<CmSensorAnchorSummary>,
    numConnector: Connector,
    columns: Int,
    onItemClicked: (AnchorId) -> Unit
) {
    // The screen width class is read on each composition and only chooses the force text size: h3
    // on compact widths, h2 otherwise.
    val screenSizeType = rememberScreenSize().screenWidthType()
    // Rows are rounded up so every connector gets a cell: 5 connectors in 2 columns give ceil(2.5)
    // = 3 rows.
    val rows = ceil(numConnector.value / columns.toDouble()).toInt()
    TableLayout(
        modifier = Modifier.wrapContentSize(),
        columns = columns,
        rows = rows,
    ) { cellIndex ->

        val anchor = anchors.anchorAtConnector(cellIndex + 1)

        // Padding comes before clickable, so the L margin around each cell is not clickable.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(Spacing.L)
                .clickable { anchor?.let { onItemClicked(it.anchorId) } },
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                when {
                    // This test is true for an empty connector and also for an anchor whose name
                    // is null. In the second case the cell still shows the anchor icon below and
                    // stays clickable; only its title reads as empty.
                    anchor?.name == null -> {
                        Text(
                            text = stringResource(id = R.string.fc_anchor_port_empty),
                            modifier = Modifier.weight(1f),
                            style = MaterialTheme.typography.body1,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    else -> {
                        // Reaching this branch means anchor?.name was not null, so anchor is
                        // non-null here and the compiler allows direct access.
                        Text(
                            text = anchor.name.value,
                            modifier = Modifier.weight(1f),
                            color = MaterialTheme.colors.colorTextNormal(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // The connector number is always shown at the row's end as cellIndex + 1, so cell
                // 0 is connector 1.
                Text(
                    text = (cellIndex + 1).toString(),
                    modifier = Modifier.padding(start = Spacing.L),
                    style = MaterialTheme.typography.body1
                )
            }
            when {
                anchor != null -> {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(
                                id = if (anchor.configured.value) {
                                    R.drawable.ic_anchor
                                } else {
                                    R.drawable.ic_anchor_unconfigured
                                }
                            ),
                            contentDescription = null
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A null force draws a spacer that takes the spare width, with a
                            // placeholder after it. Otherwise the value text itself takes that
                            // width and is right-aligned, red when the anchor alert is set and
                            // sized by the width class.
                            when (val force = anchor.force) {
                                null -> {
                                    Spacer(Modifier.weight(1f))
                                    Image(
                                        painter = painterResource(id = R.drawable.ic_empty_small),
                                        contentDescription = null
                                    )
                                }
                                else -> {
                                    Text(
                                        text = force.displayValue(),
                                        modifier = Modifier.weight(1f),
                                        style = (when (screenSizeType) {
                                            is WindowType.Compact -> MaterialTheme.typography.h3
                                            else -> MaterialTheme.typography.h2
                                        })
                                            .colorIf(
                                                condition = anchor.alert.value,
                                                color = MaterialTheme.colors.alertRed()
                                            )
                                            .excactVerticalCentered(),
                                        textAlign = TextAlign.End
                                    )
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Empty connector: a full-width box of fixed 32 dp height holds a centred line
                    // image.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(painter = painterResource(id = R.drawable.ic_line), contentDescription = null)
                    }
                }
            }
        }
    }
}
