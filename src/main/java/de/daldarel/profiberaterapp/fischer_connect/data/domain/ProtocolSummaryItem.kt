/*
 * Writes a protocol summary into a Parcel field by field and rebuilds it in CREATOR by reading the
 * same fields back in the same order. The state is stored as its enum constant name. The optional
 * poi is preceded by a presence flag. The nested value types handle their own encoding through
 * their own writeToParcel and CREATOR.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.model.ProtocolStateModel

data class ProtocolSummaryItem(
    val state: ProtocolStateModel,
    val lastModifiedAt: LastModifiedAt,
    val lastModifiedBy: LastModifiedBy,
    val name: Name,
    val number: ProtocolNumber,
    val poi: Poi?,
    val tag: Tag
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The state is written as its enum constant name and restored with valueOf, so renaming a
        // constant stops older parcels from being read back.
        parcel.writeString(state.name)
        lastModifiedAt.writeToParcel(parcel, flags)
        lastModifiedBy.writeToParcel(parcel, flags)
        name.writeToParcel(parcel, flags)
        parcel.writeInt(number.value)
        // A 1 or 0 flag comes before the optional poi, and createFromParcel reads this flag to
        // decide whether a Poi follows, so both sides must stay in step.
        if (poi != null) {
            parcel.writeInt(1)
            poi.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(tag.value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProtocolSummaryItem> {
        override fun createFromParcel(parcel: Parcel): ProtocolSummaryItem {
            // The arguments are read in exactly the order writeToParcel wrote them, and moving one
            // field on either side shifts every field after it.
            return ProtocolSummaryItem(
                ProtocolStateModel.valueOf(parcel.readString()!!),
                LastModifiedAt.CREATOR.createFromParcel(parcel),
                LastModifiedBy.CREATOR.createFromParcel(parcel),
                Name.CREATOR.createFromParcel(parcel),
                ProtocolNumber.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Poi.CREATOR.createFromParcel(parcel),
                Tag.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ProtocolSummaryItem?> {
            return arrayOfNulls(size)
        }
    }
}
