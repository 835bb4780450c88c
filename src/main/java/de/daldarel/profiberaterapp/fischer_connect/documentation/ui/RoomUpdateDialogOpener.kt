package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem

/**
 * Opens the room update dialog by setting the caller's visibility flag to true. The room argument
 * is not used here.
 */
private class RoomUpdateDialogOpener(
    private val isUpdateRoomDialogVisible: MutableState<Boolean>
) : (CdRoomListItem) -> Unit {
    override fun invoke(room: CdRoomListItem) {
        isUpdateRoomDialogVisible.value = true
    }
}
