/*
 * Pairs one site role with a list of room entries, so the role is held once for the whole list.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.Parcelize

@Parcelize
class CmRoomList(
    val siteRole: CmcdSiteRole,
    val rooms: List<CmRoomListItem>
) : Parcelable
