/*
 * Function object that passes the chosen duplicate options to onDuplicate, then toggles the
 * duplicate dialog's visibility, in that order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CreateDuplicateProps
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

internal class DuplicateRoomCallback(
    private val onDuplicate: (CreateDuplicateProps<RoomId>) -> Unit,
    private val toggleDuplicateDialogVisible: () -> Unit,
) : (CreateDuplicateProps<RoomId>) -> Unit {

    override fun invoke(props: CreateDuplicateProps<RoomId>) {
        onDuplicate(props)
        // Runs only after onDuplicate has received the props.
        toggleDuplicateDialogVisible()
    }
}
