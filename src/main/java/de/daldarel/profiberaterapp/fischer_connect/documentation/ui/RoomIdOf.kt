/*
 * Stateless function object that maps a room list item to its id, for callers that take a
 * (CdRoomListItem) -> RoomId function.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdRoomListItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId

private object RoomIdOf : (CdRoomListItem) -> RoomId {
    override fun invoke(room: CdRoomListItem): RoomId {
        return room.id
    }
}
