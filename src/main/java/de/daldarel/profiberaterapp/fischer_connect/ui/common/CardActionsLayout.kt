/*
 * Builds an overflow menu for cards and the edit-name actions that fill it. CardActionsLayout
 * places a rotated "more" icon in the parent Box's top-end corner; tapping it opens a dropdown
 * with one item per action, and choosing an item closes the menu. Each createCardActions overload
 * returns either an empty list or a single edit-name action whose dialog edits a remembered copy
 * of the name. Dismissing the dialog restores that copy, and confirming passes it on. Both
 * builders use remember and stringResource, so they must run during composition.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.SensorProperty
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.data.domain.emptyValueStringToNull
import de.daldarel.profiberaterapp.fischer_connect.ui.common.spotlight.onInRootPositionedCenteredOffset
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.CardActionDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.CardDropdownMenuItem
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Composable function to display a menu for card actions.
 */
@Composable
fun BoxScope.CardActionsLayout(
    cardActions: List<CardAction>,
    onPositioned: (Position) -> Unit = { /* default implementation that does nothing */ },
) {
    // Modifier.align is only available in BoxScope, so this layout must be called inside a Box,
    // where it pins the menu anchor to the top-end corner.
    val align = Modifier.align(Alignment.TopEnd)

    // The anchor box is measured through onInRootPositionedCenteredOffset, and the resulting
    // Position is passed to onPositioned, whose default ignores it.
    Box(modifier = align.onInRootPositionedCenteredOffset(onPositioned)) {
        // The state is remembered per layout instance: the icon click sets it to true, and either
        // a dismiss request or an item's callback sets it back to false.
        var expanded by remember { mutableStateOf(false) }

        // Modifier order matters here: the size is set to 56dp first, and padding then shrinks the
        // inner area. Because clip and clickable come after padding, the circular touch area is
        // 56dp minus twice Spacing.S.
        Image(
            painter = painterResource(id = R.drawable.ic_more),
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .rotate(90f)
                .padding(Spacing.S)
                .clip(CircleShape)
                .clickable { expanded = true },
        )

        // Because the DropdownMenu is declared in the same Box as the icon, it opens anchored to
        // that box.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (i in cardActions.indices) {
                val cardAction = cardActions[i]
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Outer items get 8dp and inner edges get 16dp. With three actions, item 0
                    // gets 8/16, item 1 gets 16/16 and item 2 gets 16/8; a single action gets 8/8.
                    val topPadding = if (i == 0) 8.dp else 16.dp
                    val bottomPadding = if (i == cardActions.lastIndex) 8.dp else 16.dp

                    CardDropdownMenuItem(
                        modifier = Modifier.padding(16.dp, topPadding, 16.dp, bottomPadding),
                        cardAction = cardAction,
                    ) {
                        // This callback only collapses the menu; any handling of the chosen action
                        // itself happens inside CardDropdownMenuItem.
                        expanded = false
                    }
                    // Items are compared by equality with the last action, so a divider separates
                    // consecutive items and none follows the final one.
                    if (cardAction != cardActions.last()) {
                        Divider(modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp))
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun CardActionsLayoutPreview() {
    // Three sample actions with no-op clicks show the padding and divider pattern.
    val cardActions = listOf(
        CardAction("Action 1", onClick = {}),
        CardAction("Action 2", onClick = {}),
        CardAction("Action 3", onClick = {}),
    )
    Box(modifier = Modifier.fillMaxSize()) {
        CardActionsLayout(cardActions = cardActions) {}
    }
}

/**
 * Creates a list of [CardAction] based on the provided [property].
 */
@Composable
fun createCardActions(
    property: SensorProperty.StringProperty?,
    onUpdate: (path: String, update: SensorProperty) -> Unit,
): List<CardAction> {
    // The initial name is null when either the property or its value is null.
    val initialSensorName = property?.value?.value
    // Because remember has no keys, the edited name keeps the value from the first composition
    // even if a different property arrives later.
    var editedSensorName by remember { mutableStateOf(initialSensorName) }

    // listOfNotNull turns a null property into an empty list and otherwise yields exactly one edit
    // action.
    val cardActions = listOfNotNull(
        property?.let {
            CardAction(
                label = stringResource(id = R.string.fc_edit_name),
            ) { cardAction ->
                CardActionDialog(
                    title = stringResource(id = R.string.fc_edit_name),
                    message = {
                        DefaultTextField(
                            background = MaterialTheme.colors.defaultBackground(),
                            value = editedSensorName,
                            onValueChange = {
                                editedSensorName = it
                                ""
                            },
                        )
                    },
                    onDismiss = {
                        editedSensorName = initialSensorName
                        cardAction.dismissLayout()
                    },
                    onConfirm = {
                        cardAction.dismissLayout()
                        onUpdate("name", property.copy(value = Value(editedSensorName ?: "").emptyValueStringToNull()))
                    },
                )
            }
        },
    )

    return cardActions
}

/**
 * Creates a list of [CardAction]s.
 */
@Composable
fun createCardActions(name: String?, onConfirmedUpdateName: (String) -> Unit): List<CardAction> {
    // Works like the SensorProperty overload but on a plain string: a null name gives an empty
    // list, and confirming passes the edited text, or "" when it is null, without wrapping it in a
    // Value.
    val initialName = name
    var editedName by remember { mutableStateOf(initialName) }

    val cardActions = listOfNotNull(
        name?.let {
            CardAction(
                label = stringResource(id = R.string.fc_edit_name),
            ) { cardAction ->
                CardActionDialog(
                    title = stringResource(id = R.string.fc_edit_name),
                    message = {
                        DefaultTextField(
                            background = MaterialTheme.colors.defaultBackground(),
                            value = editedName,
                            onValueChange = {
                                editedName = it
                                ""
                            },
                        )
                    },
                    onDismiss = {
                        editedName = initialName
                        cardAction.dismissLayout()
                    },
                    onConfirm = {
                        cardAction.dismissLayout()
                        onConfirmedUpdateName(editedName ?: "")
                    },
                )
            }
        },
    )

    return cardActions
}

/**
 * Only the labels are rendered via CardActionItem; neither the dropdown nor the dialog appears in
 * this preview.
 */
@Preview(showBackground = true)
@Composable
fun CreateCardActionsPreview() {
    Box(modifier = Modifier.fillMaxSize()) {
        val cardActions = createCardActions("Initial Name") {}
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            for (cardAction in cardActions) {
                CardActionItem(action = cardAction)
            }
        }
    }
}

/**
 * Shows just the action's label with 16dp padding and attaches no click handling, so onClick is
 * never invoked from here.
 */
@Composable
fun CardActionItem(action: CardAction) {
    Text(text = action.label, modifier = Modifier.padding(16.dp))
}
