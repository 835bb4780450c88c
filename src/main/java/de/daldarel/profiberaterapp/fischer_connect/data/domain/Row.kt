/*
 * Wraps an Int in a Parcelable value class that is written and read as one int.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Row(val value: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Row> =
            object : Parcelable.Creator<Row> {
                // Reads one int to match writeToParcel, so enclosing types that read further
                // fields stay aligned in the parcel.
                override fun createFromParcel(source: Parcel): Row = Row(source.readInt())
                override fun newArray(size: Int): Array<Row?> = arrayOfNulls(size)
            }
    }
}
