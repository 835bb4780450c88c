/*
 * Parcel encoding for a room record covering its id, names, optional plan, site role and
 * creation/modification audit fields. writeToParcel writes the nine properties in declaration
 * order, and Creator.createFromParcel reads them back in that same order. planId is guarded by a
 * presence flag. The CmcdSiteRole enum travels as its constant name string rather than through a
 * Parcelable of its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.data.CreatedAt
import de.daldarel.profiberaterapp.fischer_connect.data.CreatedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedAt
import de.daldarel.profiberaterapp.fischer_connect.data.domain.LastModifiedBy
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteRole
import kotlinx.parcelize.parcelableCreator

/**
 * Unlike the other types here, CdRoom is a plain class, so equality and hashing go by identity,
 * not by field values.
 */
class CdRoom(
    val id: RoomId,
    val name: de.daldarel.profiberaterapp.fischer_connect.data.domain.Name,
    val areaName: AreaName,
    val planId: PlanId?,
    val siteRole: CmcdSiteRole,
    val createdAt: CreatedAt,
    val createdBy: CreatedBy,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        this@CdRoom.id.writeToParcel(out, flags)
        // name is the Name type from fischer_connect.data.domain, not the unqualified Name used by
        // CdFirestopProduct in this package; the reader must use the matching CREATOR.
        this@CdRoom.name.writeToParcel(out, flags)
        this@CdRoom.areaName.writeToParcel(out, flags)
        // Presence flag for the optional plan id: 0 = null, 1 = value follows
        if (this@CdRoom.planId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this@CdRoom.planId.writeToParcel(out, flags)
        }
        // The enum is written by its constant name, so the reader can restore it with valueOf;
        // renaming a constant changes the written string.
        out.writeString(this@CdRoom.siteRole.name)
        this@CdRoom.createdAt.writeToParcel(out, flags)
        this@CdRoom.createdBy.writeToParcel(out, flags)
        this@CdRoom.lastModifiedAt.writeToParcel(out, flags)
        this@CdRoom.lastModifiedBy.writeToParcel(out, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdRoom> = Creator()
    }

    class Creator : Parcelable.Creator<CdRoom> {
        override fun createFromParcel(parcel: Parcel): CdRoom =
            CdRoom(
                id = parcelableCreator<RoomId>().createFromParcel(parcel),
                name = de.daldarel.profiberaterapp.fischer_connect.data.domain.Name.CREATOR
                    .createFromParcel(parcel),
                areaName = parcelableCreator<AreaName>().createFromParcel(parcel),
                planId = when (parcel.readInt()) {
                    0 -> null
                    else -> parcelableCreator<PlanId>().createFromParcel(parcel)
                },
                siteRole = CmcdSiteRole.valueOf(value = parcel.readString()!!),
                createdAt = CreatedAt.CREATOR.createFromParcel(parcel),
                createdBy = CreatedBy.CREATOR.createFromParcel(parcel),
                lastModifiedAt = LastModifiedAt.CREATOR.createFromParcel(parcel),
                lastModifiedBy = LastModifiedBy.CREATOR.createFromParcel(parcel),
            )

        /**
         * Returns a null-filled array of the requested size for Android to fill when unparcelling
         * CdRoom arrays.
         */
        override fun newArray(size: Int): Array<CdRoom?> = arrayOfNulls(size)
    }
}
