/*
 * Wraps an optional room name so it can pass through an Android Parcel. writeToParcel writes a
 * presence flag and then, when a name is present, the name's own encoding. createFromParcel reads
 * the same flag first, so both sides must keep this order.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name

class CmcdRoomPayload(
    val name: Name?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0 marks a missing name, 1 a present one
        if (name == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            name.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CmcdRoomPayload> {
        override fun createFromParcel(parcel: Parcel) = CmcdRoomPayload(
            name = if (parcel.readInt() == 0) {
                null
            } else {
                // Only reached on a nonzero flag, which writeToParcel writes just before the
                // name's data.
                Name.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<CmcdRoomPayload>(size)
    }
}
