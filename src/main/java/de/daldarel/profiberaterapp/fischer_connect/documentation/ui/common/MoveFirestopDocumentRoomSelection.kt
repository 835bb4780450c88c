package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.MutableState
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyRoom

// Stores the room picked in the drop-down into the dialog's room state.
internal class MoveFirestopDocumentRoomSelection(
    private val room: MutableState<CmcdSiteHierarchyRoom>
) : (CmcdSiteHierarchyRoom) -> Unit {
    override fun invoke(selected: CmcdSiteHierarchyRoom) {
        // Writing to the MutableState lets Compose recompose readers of room; the earlier choice
        // is simply replaced.
        room.value = selected
    }
}
