/*
 * Supplies the body of a room-duplicate dialog as a composable function object that receives the
 * dialog's visibility toggle. It passes the room's id and name to DuplicateDialogRoom with
 * test-tag string resources. It also wires in a DuplicateRoomCallback, so confirming both reports
 * the props and toggles the dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.DuplicateDialogRoom
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

private class DuplicateRoomDialogContent(
    private val room: CdRoomListItem,
    private val onDuplicate: (CreateDuplicateProps<RoomId>) -> Unit,
) : @Composable (() -> Unit) -> Unit {

    @Composable
    override fun invoke(toggleDuplicateDialogVisible: () -> Unit) {
        // The list item's id value is rewrapped as RoomId to match the
        // CreateDuplicateProps<RoomId> type the callback expects.
        DuplicateDialogRoom(
            roomId = RoomId(room.id.value),
            roomName = room.name,
            duplicatePlansSwitchTestTag = R.string.cd_duplicate_room_plan_switch,
            duplicateRoomNameSwitchTestTag = R.string.cd_rooms_duplicate_name_switch,
            toggleDuplicateDialogVisible,
            onDuplicateCallback = remember(onDuplicate, toggleDuplicateDialogVisible) {
                // Built inside remember keyed on both lambdas, so the same callback instance
                // survives recompositions until either lambda changes.
                DuplicateRoomCallback(
                    onDuplicate,
                    toggleDuplicateDialogVisible,
                )
            },
        )
    }
}
