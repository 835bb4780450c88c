/*
 * Parcelable response listing room ids from a duplication; as a plain class, its equality is by
 * reference, not by list content.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CmcdDuplicateRoomResponse(val roomIds: List<RoomId>) : Parcelable
