/*
 * Parcels a sensor gateway together with the ids and names of the site, area and optional room
 * that contain it, so a receiver gets the gateway with that context. Reads mirror writes field by
 * field, and the gateway itself goes last. The room id and room name each carry their own presence
 * flag, so either can be absent without the other.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.RoomId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId

class CmSensorGatewayWithParents(
    val siteId: SiteId,
    val siteName: Name,
    val areaId: AreaId,
    val areaName: Name,
    val roomId: RoomId?,
    val roomName: Name?,
    val sensorGateway: CmSensorGateway
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CmSensorGatewayWithParents> {
        override fun createFromParcel(parcel: Parcel): CmSensorGatewayWithParents {
            return CmSensorGatewayWithParents(
                siteId = parcelableCreator<SiteId>().createFromParcel(parcel),
                siteName = Name.CREATOR.createFromParcel(parcel),
                areaId = parcelableCreator<AreaId>().createFromParcel(parcel),
                areaName = Name.CREATOR.createFromParcel(parcel),
                roomId = if (parcel.readInt() == 0) null else parcelableCreator<RoomId>().createFromParcel(parcel),
                roomName = if (parcel.readInt() == 0) null else Name.CREATOR.createFromParcel(parcel),
                sensorGateway = parcelableCreator<CmSensorGateway>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<CmSensorGatewayWithParents?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        siteId.writeToParcel(parcel, flags)
        siteName.writeToParcel(parcel, flags)
        areaId.writeToParcel(parcel, flags)
        areaName.writeToParcel(parcel, flags)
        // Writes 0 alone for a null id, or 1 followed by the id. The reader depends on this single
        // int to know whether a RoomId follows.
        if (roomId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roomId.writeToParcel(parcel, flags)
        }
        if (roomName == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            roomName.writeToParcel(parcel, flags)
        }
        sensorGateway.writeToParcel(parcel, flags)
    }
}
