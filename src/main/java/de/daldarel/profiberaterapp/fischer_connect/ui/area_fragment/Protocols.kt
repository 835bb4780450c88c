/*
 * Compose screens for the assembly protocol tab of an area page. Protocols hands
 * DefaultContentScreen either an empty-state screen or ProtocolList, depending on whether the
 * protocol summary has items. ProtocolList draws one card per protocol via ProtocolItemUI, adds a
 * delete swipe action, shows a delete confirmation dialog and can draw a loading overlay. Every
 * user interaction becomes an AreaViewModel event sent through onEvent, and what is shown is read
 * from the passed state. The only state held here is the list scroll state.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.area_fragment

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
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.isNotEmptyAndNotNull
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Description
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.data.domain.common.LabelDescription
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocolSummaryItem
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardAction
import de.daldarel.profiberaterapp.fischer_connect.ui.common.CardActionsLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultContentScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultLoadingScreen
import de.daldarel.profiberaterapp.fischer_connect.ui.common.ItemList
import de.daldarel.profiberaterapp.fischer_connect.ui.common.LabelsView
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position
import de.daldarel.profiberaterapp.fischer_connect.ui.common.formatted
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.ConfirmationAlertDialogState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.assemblyEditTextBackground
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGreen
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

/**
 * The empty or data choice rests on the summary items, checked with isNotEmptyAndNotNull on a list
 * that may be null. The loading flag is true only for the ReloadProtocols state. The create button
 * sends the area plan bottom sheet open event. The action button position is reported to the
 * caller wrapped in AreaPage.Positioned.Protocols, using its root offset.
 */
@Composable
fun Protocols(
    state: AreaViewModel.State,
    onEvent: (AreaViewModel.Event) -> Unit,
    onPositioned: (PagerScreenPage.Positioned) -> Unit
) {
    val data = state.data
    val assemblyProtocolState = data.assemblyProtocolState
    // protocolSummary is nullable, so every read of its items below uses a safe call.
    val protocolSummary = assemblyProtocolState.protocolSummary

    DefaultContentScreen(
        title = {
            Text(text = stringResource(R.string.fc_assembly_protocol))
        },
        hasData = {
            protocolSummary?.items.isNotEmptyAndNotNull()
        },
        isLoading = {
            state is AreaViewModel.State.ReloadProtocols
        },
        onCreateButtonClicked = {
            onEvent(CanPickAreaPlanBottomSheetEvents.OpenBottomSheet)
        },
        onActionButtonPositioned = { position: Position ->
            onPositioned(AreaPage.Positioned.Protocols(position.rootOffset))
        },
        noDataScreen = {
            NoProtocolsContentScreen()
        },
        dataScreen = {
            ProtocolList(
                state = state,
                onEvent = onEvent,
                onMoreButtonPosition = onPositioned
            )
        }
    )
}

/**
 * Lays out the swipeable protocol list, the delete confirmation dialog and the loading overlay as
 * stacked children of one Box.
 */
@Composable
fun ProtocolList(
    state: AreaViewModel.State,
    onEvent: (AreaViewModel.Event) -> Unit,
    onMoreButtonPosition: (PagerScreenPage.Positioned) -> Unit
) {
    val data = state.data
    val assemblyProtocolState = data.assemblyProtocolState

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                bottom = Spacing.M
            ),
        contentAlignment = Alignment.TopStart
    ) {

        // Remembered here so the scroll position survives recomposition while the list content
        // changes.
        val listState = rememberLazyListState()

        // orEmpty turns a null summary or a null items list into an empty list, so ItemList always
        // gets a list.
        val itemList = assemblyProtocolState.protocolSummary?.items.orEmpty()

        // Rows are keyed by protocol id, so a row keeps its identity when items are added, removed
        // or reordered. The list never jumps back to the top on its own, because
        // shouldScrollToFirstPosition is always false. Swipe-to-refresh and the swipe action
        // buttons only emit events; the resulting change arrives through a new state.
        ItemList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Spacing.L,
                    end = Spacing.L
                ),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(space = Spacing.L),
            contentPadding = PaddingValues(
                top = Spacing.L
            ),
            shouldScrollToFirstPosition = { false },
            onSwipeRefresh = {
                onEvent(AreaViewModel.Event.Ui.ProtocolListSwipeRefresh)
            },
            items = itemList,
            itemKey = {
                it.id
            },
            onItemActionClick = { action ->
                onEvent(action)
            },
            actionButtons = {
                protocolEndToStartActionButtons(it)
            },
            itemUI = { _, item ->
                ProtocolItemUI(
                    protocol = item,
                    onEvent = onEvent,
                    onMoreButtonPosition = onMoreButtonPosition
                )
            }
        )

        /**
         * AlertDialog for remove protocol confirmation
         */
        val confirmationAlertDialogState = assemblyProtocolState.confirmationAlertDialogState
        // The dialog is drawn only while the confirmation state is Showing. Dismissing sends
        // Aborted and confirming sends Confirmed. Both events carry assemblyProtocolState as
        // childState.
        if (confirmationAlertDialogState is ConfirmationAlertDialogState.Showing) {
            DefaultAlertDialog(
                title = stringResource(R.string.dialog_delete),
                message = stringResource(R.string.fc_do_you_want_to_delete_documentation),
                onDismiss = {
                    onEvent(
                        AreaViewModel.Event.Ui.AlertDialogEvent(
                            event = ConfirmationAlertDialogState.Event.Aborted,
                            childState = assemblyProtocolState
                        )
                    )
                },
                onConfirm = {
                    onEvent(
                        AreaViewModel.Event.Ui.AlertDialogEvent(
                            event = ConfirmationAlertDialogState.Event.Confirmed,
                            childState = assemblyProtocolState
                        )
                    )
                }
            )
        }

        // The Box draws later children above earlier ones, so this overlay covers the list. It is
        // tied to the Load state, not to the ReloadProtocols state that Protocols uses for its own
        // loading flag.
        if (state is AreaViewModel.State.Load) {
            DefaultLoadingScreen()
        }
    }
}

/**
 * Builds the one button revealed by an end-to-start swipe. It is a delete button whose event
 * carries the whole protocol. It is marked Composable because it reads MaterialTheme.colors for
 * its background.
 */
@Composable
private fun protocolEndToStartActionButtons(
    protocol: CdAssemblyProtocolSummaryItem
): List<SwipeMenuActionButton<AreaViewModel.Event.Ui>> = listOf(
    SwipeMenuActionButton(
        title = R.string.ab_delete,
        icon = R.drawable.ic_trash,
        backgroundColor = MaterialTheme.colors.primary,
        onClickEvent = AreaViewModel.Event.Ui.DeleteProtocolClicked(
            protocol = protocol
        )
    )
)

/**
 * Empty-state content with an icon, a headline and two description boxes. The second box has a
 * title but no description.
 */
@Composable
internal fun NoProtocolsContentScreen() {
    NoContentScreen(
        noContentState = NoContentState(
            icon = R.drawable.ic_assembly_marker,
            title = Title(
                value = stringResource(R.string.ab_no_protocols_created_yet)
            ),
            noContentDescriptionBoxStates = listOf(
                NoContentState.NoContentDescriptionBoxState(
                    title = Title(value = stringResource(R.string.ab_add_assembly_protocol)),
                    description = Description(value = stringResource(R.string.fc_upload_site_plan_description))
                ),
                NoContentState.NoContentDescriptionBoxState(
                    title = Title(value = stringResource(R.string.ab_sign_create_sync))
                )
            )
        )
    )
}

/**
 * Draws one protocol card. Tapping the card body opens the protocol. The card shows a header with
 * the last change, the protocol name, its tag label, a finalized marker when it is closed, and a
 * row of text buttons whose set depends on whether it is closed.
 */
@Composable
private fun ProtocolItemUI(
    protocol: CdAssemblyProtocolSummaryItem,
    onEvent: (AreaViewModel.Event) -> Unit,
    onMoreButtonPosition: (PagerScreenPage.Positioned) -> Unit
) {
    // CardActionsLayout is the second child of this Box, so it is drawn over the card column.
    Box(contentAlignment = Alignment.TopStart) {
        // Modifier order matters here. Because background and clickable come before padding, the
        // tinted area and the tap target both include the padded edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.assemblyEditTextBackground())
                .clickable(
                    onClick = {
                        onEvent(AreaViewModel.Event.Ui.OpenProtocol(protocol))
                    }
                )
                .padding(
                    start = Spacing.M,
                    end = Spacing.M,
                    bottom = Spacing.S
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Spacing.S)
                    .wrapContentHeight()
            ) {
                // Shows the formatted last-modified time, a comma, then the last editor, for
                // example "<time>, <name>". Weight 1f lets the text take the full row width.
                Text(
                    modifier = Modifier
                        .weight(1f),
                    text = "${protocol.lastModifiedAt.value.time.formatted()}, ${protocol.lastModifiedBy.value}",
                    style = MaterialTheme.typography.body1
                )
            }

            Text(
                text = protocol.name.value,
                style = MaterialTheme.typography.h3.color(
                    color = MaterialTheme.colors.colorTextNormal()
                )
            )

            Row(verticalAlignment = Alignment.CenterVertically) {

                LabelsView(
                    modifier = Modifier
                        .padding(
                            top = Spacing.S
                        )
                        .weight(1f),
                    labels = listOf(
                        LabelDescription.Assembly(
                            title = protocol.tag.value,
                            color = MaterialTheme.colors.greyDarkness()
                        )
                    )
                )

                // The check icon and its label only appear for closed protocols. The icon has no
                // content description, so the text that follows carries the meaning.
                if (protocol.closed.value) {
                    Icon(
                        painter = painterResource(R.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                        tint = MaterialTheme.colors.fischerGreen()
                    )
                    Text(
                        text = stringResource(R.string.ab_finalized),
                        style = MaterialTheme.typography.body1
                    )
                }
            }

            Divider(modifier = Modifier.padding(vertical = 8.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                // One bold, primary-colored text style shared by all the text buttons in this row.
                val primaryButtonColor = MaterialTheme.typography.body1.color(MaterialTheme.colors.primary).bold()

                // A closed protocol offers PDF creation, which sends only the protocol id, and
                // signing, which sends the whole protocol. SpaceBetween pushes the two buttons to
                // opposite ends of the row. An open protocol shows an edit label instead.
                if (protocol.closed.value) {
                    Text(
                        text = stringResource(R.string.ab_create_pdf),
                        modifier = Modifier.clickable {
                            onEvent(AreaViewModel.Event.Ui.OpenProtocolPdf(protocol.id))
                        },
                        style = primaryButtonColor
                    )

                    Text(
                        text = stringResource(R.string.ab_sign),
                        modifier = Modifier.clickable {
                            onEvent(AreaViewModel.Event.Ui.OpenSignatures(protocol))
                        },
                        style = primaryButtonColor
                    )

                } else {

                    Text(
                        text = stringResource(R.string.ab_edit),
                        style = primaryButtonColor
                    )
                }

            }
        }

        // The overlaid card actions follow the closed flag, like the button row above.
        CardActionsLayout(
            cardActions = protocolsCardActions(
                cdAssemblyProtocolSummaryItem = protocol,
                onEvent = onEvent
            )
        )
    }
}

/**
 * Always returns exactly one action. For a closed protocol it is Edit, which sends
 * EditClosedProtocol. For an open protocol it is Finalize, which sends FinalizeProtocolClicked.
 * Each event carries the whole summary item.
 */
@Composable
private fun protocolsCardActions(
    cdAssemblyProtocolSummaryItem: CdAssemblyProtocolSummaryItem,
    onEvent: (AreaViewModel.Event) -> Unit
): List<CardAction> {
    return listOf(
        if (cdAssemblyProtocolSummaryItem.closed.value) {
            CardAction(
                label = stringResource(R.string.ab_edit),
                onClick = {
                    onEvent(AreaViewModel.Event.Ui.EditClosedProtocol(cdAssemblyProtocolSummaryItem))
                }
            )
        } else {
            CardAction(
                label = stringResource(R.string.ab_finalize),
                onClick = {
                    onEvent(AreaViewModel.Event.Ui.FinalizeProtocolClicked(cdAssemblyProtocolSummaryItem))
                }
            )
        }
    )
}
