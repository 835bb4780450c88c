/*
 * Wraps an Int in an inline value class that an Android Parcel writes and reads back as one int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class MaxLength(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads back exactly this one int, so this write and that read must stay
        // paired.
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<MaxLength> {
        override fun createFromParcel(source: Parcel): MaxLength {
            return MaxLength(source.readInt())
        }

        override fun newArray(size: Int): Array<MaxLength?> {
            return arrayOfNulls(size)
        }
    }
}
