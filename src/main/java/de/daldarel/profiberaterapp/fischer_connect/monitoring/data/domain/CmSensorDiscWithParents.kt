/*
 * Pairs a sensor disc with the ids and names of the site, area and optional room it belongs to,
 * and flattens the whole set into a Parcel. Site and area values and the disc are always written.
 * Room id and room name each get their own int flag. createFromParcel mirrors writeToParcel field
 * by field, taking creators either directly or through parcelableCreator, so any change to one
 * order must also be made in the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

class CmSensorDiscWithParents(
    val siteId: SiteId,
    val siteName: Name,
    val areaId: AreaId,
    val areaName: Name,
    val roomId: RoomId?,
    val roomName: Name?,
    val disc: CmSensorDisc,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        siteId.writeToParcel(dest, flags)
        siteName.writeToParcel(dest, flags)
        areaId.writeToParcel(dest, flags)
        areaName.writeToParcel(dest, flags)
        // Room id and room name are flagged separately, so either can be null on its own. A room
        // id without a name reads back as the id and null.
        if (roomId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomId.writeToParcel(dest, flags)
        }
        if (roomName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            roomName.writeToParcel(dest, flags)
        }
        // The disc is written last and read last, and it has no flag because the property is
        // non-null.
        disc.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<CmSensorDiscWithParents> {
        override fun createFromParcel(source: Parcel): CmSensorDiscWithParents {
            return CmSensorDiscWithParents(
                parcelableCreator<SiteId>().createFromParcel(source),
                Name.CREATOR.createFromParcel(source),
                parcelableCreator<AreaId>().createFromParcel(source),
                Name.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else parcelableCreator<RoomId>().createFromParcel(source),
                if (source.readInt() == 0) null else Name.CREATOR.createFromParcel(source),
                parcelableCreator<CmSensorDisc>().createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<CmSensorDiscWithParents?> {
            return arrayOfNulls(size)
        }
    }
}
