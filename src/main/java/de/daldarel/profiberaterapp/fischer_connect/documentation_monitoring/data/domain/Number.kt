/*
 * Wraps an Int in an inline value class that an Android Parcel carries as a single int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Number(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<Number> {
        override fun createFromParcel(source: Parcel): Number {
            return Number(source.readInt())
        }

        /**
         * Returns an array of the requested size filled with nulls, which Android fills when it
         * unparcels an array of these values.
         */
        override fun newArray(size: Int): Array<Number?> {
            return arrayOfNulls(size)
        }
    }
}
