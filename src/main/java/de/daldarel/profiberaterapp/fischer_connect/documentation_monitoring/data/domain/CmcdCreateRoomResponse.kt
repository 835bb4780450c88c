/*
 * Parcelable response holding a new room's id; as a plain class, its equality is by reference.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CmcdCreateRoomResponse(val roomId: RoomId) : Parcelable
