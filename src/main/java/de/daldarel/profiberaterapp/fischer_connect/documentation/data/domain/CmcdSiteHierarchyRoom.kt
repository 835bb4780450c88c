/*
 * Parcelable pair of a RoomId and a Name, so a room entry can be passed through Android bundles.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import kotlinx.parcelize.Parcelize

@Parcelize
class CmcdSiteHierarchyRoom(val id: RoomId, val name: Name) : Parcelable
