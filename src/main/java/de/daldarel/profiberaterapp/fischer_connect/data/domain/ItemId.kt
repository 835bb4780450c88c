package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Id of a protocol item; dependsOn and hiddenBy name other items by it.
 */
@JvmInline
value class ItemId(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemId> = object : Parcelable.Creator<ItemId> {
            override fun createFromParcel(parcel: Parcel) = ItemId(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ItemId>(size)
        }
    }
}
