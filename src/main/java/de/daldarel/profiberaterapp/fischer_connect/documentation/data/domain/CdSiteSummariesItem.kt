/*
 * Bundles one site's summary (id, name, optional address, picture flag, role, latest activity and
 * three firestop counts) into an immutable value. The value can be written to and restored from an
 * Android Parcel through the Parcelize-generated code. Its one method derives the site's overall
 * firestop total from the three counts.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain

import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.domain.HasPicture
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopChecked
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInitial
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.FirestopInstalled
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityAt
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.LastActivityBy
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

import kotlinx.parcelize.Parcelize

@Parcelize
data class CdSiteSummariesItem(
  val siteId: SiteId,
  val name: Name,
  val siteAddress: CmcdSiteAddress?,
  val hasPicture: HasPicture,
  val firestopInitial: FirestopInitial,
  val firestopInstalled: FirestopInstalled,
  val firestopChecked: FirestopChecked,
  val role: CmcdSiteRole,
  val lastActivityAt: LastActivityAt,
  val lastActivityBy: LastActivityBy
) : Parcelable {

  /**
   * Adds the initial, installed and checked counts, so 2, 3 and 1 give 6; Int addition wraps
   * around silently if the sum passes Int.MAX_VALUE.
   */
  fun totalFirestopPOIs():Int {
    return firestopInitial.value + firestopInstalled.value + firestopChecked.value
  }
}
