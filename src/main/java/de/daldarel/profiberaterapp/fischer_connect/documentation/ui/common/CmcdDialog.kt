/*
 * Compose dialogs for duplicating and moving documentation entries, all built on the shared
 * CmcdDialog frame of title, caller content, and a cancel/action button row. The two
 * duplicate-with-options dialogs keep a six-entry list of (string resource id, checked) pairs in
 * state. They render it as two groups of three through DialogEntry, where the first entry of each
 * group is a master switch for the other two. When the action fires, they turn that list into
 * CmcdDuplicationInclude values and pair them with the parsed duplicate count. The move dialog
 * picks an area and then, optionally, a room, and reports the most specific choice.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import android.os.Parcelable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.NumberOfDuplicates
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmcdDuplicationInclude
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultDropDown
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.white
import de.daldarel.profiberaterapp.util.ParcelableEither
import de.daldarel.profiberaterapp.fischer_connect.ui.common.NO_ERROR_MSG
import de.daldarel.profiberaterapp.util.compose.FischerSwitch
import de.daldarel.profiberaterapp.util.toLeft
import de.daldarel.profiberaterapp.util.toRight

/**
 * Cancel and dismiss both call onDismiss. The action button only calls onAction, so closing the
 * dialog after the action is left to the caller.
 */
@Composable
fun CmcdDialog(
    title: String,
    onDismiss: () -> Unit,
    actionButtonLabel: String,
    onAction: () -> Unit,
    actionButtonEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Modifier order matters here. The outer 16dp padding comes before the white background,
        // so it stays outside the white area. The 32dp padding after it is inner spacing, and
        // vertical scrolling keeps long content reachable on small screens.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .background(MaterialTheme.colors.white())
                .padding(32.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = title, style = MaterialTheme.typography.h2)

            content()

            // Both buttons get weight 1f, so they split the row width equally around the fixed
            // 24dp spacer.
            Row(verticalAlignment = Alignment.Top) {
                OutlineButton(
                    modifier = Modifier.weight(1f),
                    title = stringResource(id = R.string.cancel),
                    onClick = onDismiss
                )
                Spacer(Modifier.width(24.dp))
                DefaultButton(
                    modifier = Modifier.weight(1f),
                    title = actionButtonLabel,
                    enabled = actionButtonEnabled,
                    onClick = onAction
                )
            }
        }
    }
}

/**
 * The label of the plan switch comes from the caller through duplicateSwitcPlan. That is the only
 * difference from DuplicateDialog.
 */
@Composable
fun <Id : Parcelable> DuplicateDialogRoom(
    id: Id,
    name: String,
    duplicateSwitcPlan: Int,
    duplicateSwitchName: Int,
    onDismiss: () -> Unit,
    onDuplicate: (CreateDuplicateProps<Id>) -> Unit
) {
    // Index layout, on which onAction and the subList calls below depend: 0 is the area master, 1
    // is plan, 2 is name, 3 is the POI master, 4 is fire stop, and 5 is location. Because remember
    // has no keys, later changes to the resource-id parameters do not change the labels after the
    // first composition.
    val properties = remember {
        mutableStateOf(
            listOf(
                Pair(R.string.cd_duplicate_area_switch, true),
                Pair(duplicateSwitcPlan, true),
                Pair(duplicateSwitchName, true),
                Pair(R.string.cd_duplicate_area_poi_switch, true),
                Pair(R.string.cd_duplicate_area_poi_firestop_switch, true),
                Pair(R.string.cd_duplicate_area_poi_location_switch, true)
            )
        )
    }

    // The count is kept as raw text so the field can hold non-numeric input while the user types.
    // It starts at "1", so the button starts enabled.
    val duplicates = remember { mutableStateOf("1") }
    val isDuplicateBtnEnabled = remember { mutableStateOf(true) }

    CmcdDialog(
        title = stringResource(id = R.string.cd_duplicate_title, name),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(id = R.string.cd_duplicate),
        actionButtonEnabled = isDuplicateBtnEnabled.value,
        onAction = {
            val props = properties.value
            onDuplicate(
                CreateDuplicateProps(
                    id = id,
                    properties = listOf(
                        if (props[0].second && props[1].second) CmcdDuplicationInclude.Plan else null,
                        if (props[0].second && props[2].second) CmcdDuplicationInclude.Name else null,
                        if (props[3].second && props[4].second) CmcdDuplicationInclude.FireStop else null,
                        if (props[3].second && props[5].second) CmcdDuplicationInclude.Location else null
                    ).filterNotNull(),
                    duplicates = NumberOfDuplicates(duplicates.value.toIntOrNull() ?: 1)
                )
            )
        }
    ) {
        Text(
            text = stringResource(id = R.string.cd_duplicate_text),
            style = MaterialTheme.typography.subtitle1
        )

        Row(verticalAlignment = Alignment.Top) {
            DefaultTextField(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp, bottom = 36.dp),
                value = duplicates.value,
                label = stringResource(id = R.string.cd_duplicate),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                onValueChange = { input ->
                    // The action is only enabled for a numeric duplicate count
                    duplicates.value = input
                    isDuplicateBtnEnabled.value = input.toIntOrNull() != null
                    NO_ERROR_MSG
                }
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        // Each group callback rebuilds the full six-entry list by concatenating the new group with
        // the untouched other half. This keeps the order, and therefore the indices read in
        // onAction, stable.
        DialogEntry(properties.value.subList(0, 3)) { newCheckedItems ->
            properties.value = newCheckedItems + properties.value.subList(3, 6)
        }

        DialogEntry(properties.value.subList(3, 6)) { newCheckedItems ->
            properties.value = properties.value.subList(0, 3) + newCheckedItems
        }
    }
}

/**
 * Same as DuplicateDialogRoom, except the plan switch always uses the fixed area plan label.
 */
@Composable
fun <Id : Parcelable> DuplicateDialog(
    id: Id,
    name: String,
    duplicateSwitchName: Int,
    onDismiss: () -> Unit,
    onDuplicate: (CreateDuplicateProps<Id>) -> Unit
) {
    // Same index layout as in DuplicateDialogRoom, which onAction below relies on: the masters are
    // at 0 and 3, with children at 1–2 and 4–5.
    val properties = remember {
        mutableStateOf(
            listOf(
                Pair(R.string.cd_duplicate_area_switch, true),
                Pair(R.string.cd_duplicate_area_plan_switch, true),
                Pair(duplicateSwitchName, true),
                Pair(R.string.cd_duplicate_area_poi_switch, true),
                Pair(R.string.cd_duplicate_area_poi_firestop_switch, true),
                Pair(R.string.cd_duplicate_area_poi_location_switch, true)
            )
        )
    }

    val duplicates = remember { mutableStateOf("1") }
    val isDuplicateBtnEnabled = remember { mutableStateOf(true) }

    CmcdDialog(
        title = stringResource(id = R.string.cd_duplicate_title, name),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(id = R.string.cd_duplicate),
        actionButtonEnabled = isDuplicateBtnEnabled.value,
        onAction = {
            val props = properties.value
            onDuplicate(
                CreateDuplicateProps(
                    id = id,
                    properties = listOf(
                        if (props[0].second && props[1].second) CmcdDuplicationInclude.Plan else null,
                        if (props[0].second && props[2].second) CmcdDuplicationInclude.Name else null,
                        if (props[3].second && props[4].second) CmcdDuplicationInclude.FireStop else null,
                        if (props[3].second && props[5].second) CmcdDuplicationInclude.Location else null
                    ).filterNotNull(),
                    duplicates = NumberOfDuplicates(duplicates.value.toIntOrNull() ?: 1)
                )
            )
        }
    ) {
        Text(
            text = stringResource(id = R.string.cd_duplicate_text),
            style = MaterialTheme.typography.subtitle1
        )

        Row(verticalAlignment = Alignment.Top) {
            DefaultTextField(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp, bottom = 36.dp),
                value = duplicates.value,
                label = stringResource(id = R.string.cd_duplicate),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                onValueChange = { input ->
                    // The action is only enabled for a numeric duplicate count
                    duplicates.value = input
                    isDuplicateBtnEnabled.value = input.toIntOrNull() != null
                    NO_ERROR_MSG
                }
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        // Same split-and-rejoin as in DuplicateDialogRoom: the first three entries are replaced,
        // and subList(3, 6) keeps the second group as it was.
        DialogEntry(properties.value.subList(0, 3)) { newCheckedItems ->
            properties.value = newCheckedItems + properties.value.subList(3, 6)
        }

        DialogEntry(properties.value.subList(3, 6)) { newCheckedItems ->
            properties.value = properties.value.subList(0, 3) + newCheckedItems
        }
    }
}

/**
 * Expects a non-empty list whose first pair is the group master. The callback receives a full copy
 * of the list with exactly one checked flag changed.
 */
@Composable
private fun DialogEntry(
    list: List<Pair<Int, Boolean>>,
    onPropertiesChanged: (newCheckedItems: List<Pair<Int, Boolean>>) -> Unit
) {
    Row(
        modifier = Modifier.padding(bottom = 24.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The master switch only changes the first pair. Child flags are kept as they are, so
        // turning the master back on restores the earlier child choices.
        FischerSwitch(
            modifier = Modifier.padding(start = 0.dp, end = 14.dp, top = 6.dp),
            checked = list[0].second,
            onCheckedChange = { check ->
                onPropertiesChanged(
                    list.map {
                        // Entries are matched by string resource id, not by position. Two entries
                        // in one group with the same id would therefore toggle together.
                        if (it.first == list[0].first) Pair(
                            it.first,
                            check
                        ) else Pair(it.first, it.second)
                    }
                )
            }
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(stringResource(id = list[0].first), style = MaterialTheme.typography.h3)

            // Children are every entry after the master. Each is disabled while the master is off,
            // but its stored flag stays visible and unchanged.
            list.drop(1).forEach {
                Row(
                    modifier = Modifier.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    FischerSwitch(
                        modifier = Modifier.padding(start = 0.dp, end = 12.dp, top = 2.dp),
                        checked = it.second,
                        onCheckedChange = { check ->
                            onPropertiesChanged(
                                list.map { item ->
                                    if (item.first == it.first) Pair(
                                        item.first,
                                        check
                                    ) else Pair(item.first, item.second)
                                }
                            )
                        },
                        enabled = list[0].second
                    )

                    Text(
                        stringResource(id = it.first),
                        style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
                    )
                }
            }
        }
    }
}

/**
 * Shows DuplicateDialogRoom inside AppTheme with the area plan and name switch labels and no-op
 * callbacks.
 */
@Composable
fun DuplicateAreaDialogPreview() {
    AppTheme {
        DuplicateDialogRoom(
            id = AreaId("0"),
            name = "Im Lächeln deiner Besatzung",
            duplicateSwitcPlan = R.string.cd_duplicate_area_plan_switch,
            duplicateSwitchName = R.string.cd_duplicate_area_name_switch,
            onDismiss = {},
            onDuplicate = {}
        )
    }
}

/**
 * This dialog only asks for a count, with no option switches. It reports the count through
 * onAction.
 */
@Composable
fun DuplicateFirestopDocument(
    name: String,
    onDismiss: () -> Unit,
    onAction: (numberOfDuplicates: NumberOfDuplicates) -> Unit
) {
    val duplicates = remember { mutableStateOf("1") }
    val isDuplicateBtnEnabled = remember { mutableStateOf(true) }

    CmcdDialog(
        title = stringResource(id = R.string.cd_duplicate_title, name),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(id = R.string.cd_duplicate),
        actionButtonEnabled = isDuplicateBtnEnabled.value,
        onAction = { onAction(NumberOfDuplicates(duplicates.value.toInt())) }
    ) {
        Text(
            text = stringResource(id = R.string.cd_duplicate_text),
            style = MaterialTheme.typography.subtitle1
        )

        Row(verticalAlignment = Alignment.Top) {
            DefaultTextField(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 16.dp, bottom = 36.dp),
                value = duplicates.value,
                label = stringResource(id = R.string.cd_duplicate),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                onValueChange = { input ->
                    // The action is only enabled for a numeric duplicate count
                    duplicates.value = input
                    isDuplicateBtnEnabled.value = input.toIntOrNull() != null
                    NO_ERROR_MSG
                }
            )

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Shows DuplicateFirestopDocument inside AppTheme with a sample name and no-op callbacks.
 */
@Composable
fun DuplicateFirestopDocumentPreview() {
    AppTheme {
        DuplicateFirestopDocument(
            name = "Brandschott",
            onDismiss = { },
            onAction = { }
        )
    }
}

/**
 * The action button uses the default enabled state, so it can be tapped before any area is chosen.
 * In that case onAction simply does nothing.
 */
@Composable
fun MoveFirestopDocument(
    name: String,
    areas: List<CmcdSiteHierarchyArea>,
    onDismiss: () -> Unit,
    onAction: (ParcelableEither<AreaId, RoomId>) -> Unit
) {
    // The room selection is only meaningful together with the area it was chosen from. The area
    // dropdown clears it on every area change to keep the two consistent.
    val selectedArea = remember { mutableStateOf<CmcdSiteHierarchyArea?>(null) }
    val selectedRoom = remember { mutableStateOf<CmcdSiteHierarchyRoom?>(null) }

    CmcdDialog(
        title = stringResource(id = R.string.cd_poi_move_title, name),
        onDismiss = onDismiss,
        actionButtonLabel = stringResource(id = R.string.cd_poi_move),
        onAction = {
            val area = selectedArea.value

            if (area != null) {
                // A selected room wins and is sent as the right side. Otherwise the area id is
                // sent as the left side. For example, picking area A and then room R yields R's
                // RoomId, while picking only area A yields A's AreaId.
                onAction(
                    selectedRoom.value?.let { it.id.toRight() }
                        ?: area.id.toLeft()
                )
            }
        }
    ) {
        Text(
            text = stringResource(id = R.string.cd_poi_move_poi_text),
            style = MaterialTheme.typography.body1.color(MaterialTheme.colors.colorTextNormal()),
            modifier = Modifier.padding(vertical = 16.dp)
        )

        // This holds the room list of the currently selected area. It is null until an area is
        // picked, which keeps the room dropdown disabled at first.
        val areaRooms = remember { mutableStateOf<List<CmcdSiteHierarchyRoom>?>(null) }

        DefaultDropDown(
            modifier = Modifier.padding(top = 0.dp, bottom = 16.dp),
            enabled = true,
            label = stringResource(id = R.string.cd_poi_move_poi_target_floor),
            currentValue = selectedArea.value?.name?.value,
            values = areas,
            displayText = { this.name.value },
            clicked = {
                selectedArea.value = this
                selectedRoom.value = null
                areaRooms.value = this.rooms
            }
        )

        val rooms = areaRooms.value
        DefaultDropDown(
            modifier = Modifier.padding(top = 0.dp, bottom = 16.dp),
            enabled = rooms?.isNotEmpty() == true,
            label = stringResource(id = R.string.cd_poi_move_poi_target_room),
            currentValue = selectedRoom.value?.name?.value,
            values = rooms ?: listOf(),
            displayText = { this.name.value },
            clicked = { selectedRoom.value = this }
        )
    }
}
