/*
 * Shows the washers (sensor disc) tab of an area screen with Jetpack Compose. WashersList reads
 * the sensor disc summary items from the AreaViewModel state and hands them to
 * DefaultContentScreen, which shows either WashersContentScreen or NoWashersContentScreen. Every
 * user action goes back to the view model as an AreaViewModel.Event through the onEvent callback
 * passed down from WashersList. WashersContentScreen draws each item as a WasherSummaryItem card
 * and lays a delete confirmation dialog over the list while the state is AskForDelete.
 * WasherInformationBox is a separate link row that appears only when the remote config supplies an
 * info URL.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.common.isNotEmptyAndNotNull
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.round
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorDiscSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.SensorDiscService
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView
import de.daldarel.profiberaterapp.util.dayMonthYear

/**
 * Connects the area state to DefaultContentScreen. The loading flag is true only for the
 * ReloadWashers state. Create clicks and the reported action button offset leave as events, the
 * offset wrapped in AreaPage.Positioned.Washers.
 */
@Composable
fun WashersList(
    state: AreaViewModel.State,
    onEvent: (AreaViewModel.Event) -> Unit,
    onPositioned: (PagerScreenPage.Positioned) -> Unit,
) {

    // This is null when no summary is loaded. WashersContentScreen reads the same path again and
    // turns null into an empty list.
    val sensorDiscs = state.data.sensorDiscState.sensorDiscSummary?.items

    // hasData and isLoading are lambdas over the captured state, so DefaultContentScreen evaluates
    // them when it calls them. The title slot is left empty.
    DefaultContentScreen(
        hasData = { sensorDiscs.isNotEmptyAndNotNull() },
        isLoading = { state is AreaViewModel.State.ReloadWashers },
        title = {},
        onCreateButtonClicked = { onEvent(AreaViewModel.Event.Ui.SensorDisc.Create) },
        onActionButtonPositioned = { onPositioned(AreaPage.Positioned.Washers(it.rootOffset)) },
        noDataScreen = { NoWashersContentScreen() },
    ) {
        WashersContentScreen(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = Spacing.S),
            state = state,
            onEvent = onEvent,
        )
    }
}

/**
 * The list and the optional dialog share one Box, so the dialog, drawn later, sits on top of the
 * list and is centered within it.
 */
@Composable
fun WashersContentScreen(
    modifier: Modifier = Modifier,
    state: AreaViewModel.State,
    onEvent: (AreaViewModel.Event) -> Unit,
) {
    // Scroll position survives recomposition of this composable because it is kept in remembered
    // state.
    val listState = rememberLazyListState()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The list is never asked to jump to its first position, since shouldScrollToFirstPosition
        // always returns false. Tapping an item raises ItemClicked with that item, and
        // swipe-to-refresh raises SwipeRefresh. Events from the per-item action buttons are
        // forwarded unchanged. index is not used.
        ItemList(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(Spacing.L),
            contentPadding = PaddingValues(top = Spacing.L),
            onSwipeRefresh = { onEvent(AreaViewModel.Event.Ui.SensorDisc.SwipeRefresh) },
            shouldScrollToFirstPosition = { false },
            items = state.data.sensorDiscState.sensorDiscSummary?.items ?: emptyList(),
            itemKey = WashersContentScreenSensorDiscId,
            onItemActionClick = { onEvent(it) },
            actionButtons = { item -> washersContentScreenActionButtons(item) },
        ) { index, item ->
            WasherSummaryItem(
                siteId = state.data.siteId,
                areaId = state.data.areaId,
                washerSummaryItem = item,
                onItemClicked = { onEvent(AreaViewModel.Event.Ui.SensorDisc.ItemClicked(item)) },
            )
        }
        // The dialog is shown only in the AskForDelete state. The smart cast gives access to
        // sensorDiscId, so the confirm event carries the id the state asked about. Dismissing the
        // dialog sends DeleteAborted instead.
        if (state is AreaViewModel.State.AskForDelete) {
            DefaultAlertDialog(
                modifier = Modifier.align(Alignment.Center),
                title = stringResource(R.string.dialog_delete),
                message = stringResource(R.string.fc_dw_do_you_want_to_delete_washer),
                positiveButtonLabel = stringResource(R.string.ab_delete),
                onDismiss = { onEvent(AreaViewModel.Event.Ui.SensorDisc.DeleteAborted) },
                onConfirm = {
                    onEvent(
                        AreaViewModel.Event.Ui.SensorDisc.DeleteConfirmed(
                            state.sensorDiscId
                        )
                    )
                },
            )
        }
    }
}

/**
 * Draws a card for one sensor disc. The top row shows the picture and name next to the last change
 * date and author. The bottom row shows a status icon and the last measurement, aligned to the
 * right.
 */
@Composable
fun WasherSummaryItem(
    siteId: SiteId,
    areaId: AreaId,
    washerSummaryItem: CmSensorDiscSummaryItem,
    onItemClicked: () -> Unit,
) {
    // clickable comes after padding in the modifier chain, so only the area inside the Spacing.L
    // padding reacts to taps. The grey background still fills the padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.fischerGrey2())
            .padding(Spacing.L)
            .clickable { onItemClicked() },
    ) {
        Row {
            // The picture is loaded by Coil from a URL built from the sensor disc id. hasPicture
            // is passed along so NamedCircleImageView can choose between the image and the name.
            NamedCircleImageView(
                modifier = Modifier.padding(end = Spacing.L),
                painter = rememberAsyncImagePainter(SensorDiscService.pictureUrl(washerSummaryItem.sensorDiscId.value)),
                hasPicture = washerSummaryItem.hasPicture.value,
                name = washerSummaryItem.name,
            )
            Column {
                // The text is built as the dayMonthYear-formatted last change date, then a comma
                // and a space, then the lastModifiedBy value, all on one line.
                Text(
                    text = "${washerSummaryItem.lastModifiedAt.value.dayMonthYear()}, ${washerSummaryItem.lastModifiedBy.value}",
                    style = MaterialTheme.typography.body1,
                )
                Text(
                    text = washerSummaryItem.name.value,
                    style = MaterialTheme.typography.h3,
                )
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The model is a drawable resource id, not a URL. contentDescription is null, so
            // accessibility services treat the icon as decorative.
            AsyncImage(
                modifier = Modifier
                    .size(42.dp)
                    .padding(end = Spacing.M),
                model = if (washerSummaryItem.status != null) {
                    // The alert icon is chosen whenever status is non-null, whatever its value.
                    R.drawable.ic_washer_alert
                } else {
                    R.drawable.ic_washer_header
                },
                contentDescription = null,
            )

            // The number appears only when a last measurement exists. It is converted to Float and
            // passed through round(2), and no unit or percent sign is added.
            washerSummaryItem.lastMeasurementPercent?.let {
                Text(text = "${it.value.value.toFloat().round(2)}", style = MaterialTheme.typography.h2)
            }
        }
    }
}

/**
 * The empty state shows the washer marker icon, a title and two hint boxes, and all of its text
 * comes from string resources.
 */
@Composable
fun NoWashersContentScreen() {
    NoContentScreen(
        NoContentState(
            icon = R.drawable.ic_washer_marker,
            title = Title(stringResource(R.string.fc_no_washer_created_yet)),
            noContentDescriptionBoxStates = listOf(
                NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_click_washer_icon))),
                NoContentState.NoContentDescriptionBoxState(Title(stringResource(R.string.fc_add_washer))),
            )
        )
    )
}

/**
 * Draws nothing at all when the config has no constructionMonitoringInfoUrl. Otherwise the whole
 * block, framed by two 2 dp dividers, opens that URL when tapped. titleRes supplies the first text
 * line.
 */
@Composable
fun WasherInformationBox(modifier: Modifier = Modifier, @StringRes titleRes: Int) {
    // The config is fetched in the composable body, so the URL check runs again on every
    // recomposition.
    val config = firebaseFischerConfig()
    val infoUrl = config.constructionMonitoringInfoUrl

    if (infoUrl != null) {
        // The handler is read here in composable scope because a composition local cannot be read
        // inside the non-composable click lambda below.
        val uriHandler = LocalUriHandler.current
        Column(
            modifier = modifier
                .clickable {
                    uriHandler.openUri(infoUrl)
                }
        ) {
            Divider(thickness = 2.dp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_info),
                    contentDescription = null,
                    modifier = Modifier
                        .size(48.dp)
                        .padding(top = Spacing.XS, end = Spacing.L, bottom = Spacing.XS),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.fischerGrey())
                )
                // The title and the link label are joined by a newline into one annotated text.
                // Only the link part gets the red underlined span. The text carries no click
                // handler of its own, because the surrounding column handles the tap.
                Text(text = buildAnnotatedString {
                    append(stringResource(id = titleRes))
                    append("\n")
                    withStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colors.fischerRed(),
                            textDecoration = TextDecoration.Underline,
                        )
                    ) {
                        append(stringResource(id = R.string.sensors_info_url_link))
                    }
                })
            }
            Divider(thickness = 2.dp)
        }
    }
}
