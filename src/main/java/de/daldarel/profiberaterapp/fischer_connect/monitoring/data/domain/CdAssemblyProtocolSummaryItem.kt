/*
 * Describes one protocol entry in a summary list and writes it into a Parcel field by field. Each
 * field uses its own type's writeToParcel and CREATOR, so the write order in writeToParcel and the
 * read order in createFromParcel must stay identical. The one optional field, location, is
 * preceded by an int flag that tells the reader whether it is present.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.Closed
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Tag
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPlanLocation

data class CdAssemblyProtocolSummaryItem(
    val id: ProtocolId,
    val name: Name,
    val tag: Tag,
    val location: CmcdPlanLocation?,
    val closed: Closed,
    val lastModifiedBy: LastModifiedBy,
    val lastModifiedAt: LastModifiedAt
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CdAssemblyProtocolSummaryItem> =
        object : Parcelable.Creator<CdAssemblyProtocolSummaryItem> {
          override fun createFromParcel(parcel: Parcel): CdAssemblyProtocolSummaryItem =
              CdAssemblyProtocolSummaryItem(
                  id = ProtocolId.CREATOR.createFromParcel(parcel),
                  name = Name.CREATOR.createFromParcel(parcel),
                  tag = Tag.CREATOR.createFromParcel(parcel),
                  location = if (parcel.readInt() != 0) {
                    CmcdPlanLocation.CREATOR.createFromParcel(parcel)
                  } else {
                    null
                  },
                  closed = Closed.CREATOR.createFromParcel(parcel),
                  lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel),
                  lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel)
              )

          override fun newArray(size: Int): Array<CdAssemblyProtocolSummaryItem?> =
              arrayOfNulls(size)
        }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      id.writeToParcel(this, flags)
      name.writeToParcel(this, flags)
      tag.writeToParcel(this, flags)
      // The flag is needed because a null location writes no data of its own. Without it the
      // reader could not tell whether the following bytes are a location or the closed field.
      if (location != null) {
        writeInt(1)
        location.writeToParcel(this, flags)
      } else {
        writeInt(0)
      }
      closed.writeToParcel(this, flags)
      lastModifiedBy.writeToParcel(this, flags)
      lastModifiedAt.writeToParcel(this, flags)
    }
  }
}
