/*
 * Wraps an Int in an inline value class that an Android Parcel carries as one int.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class NumberOfDuplicates(val value: Int) : Parcelable {
    /**
     * Returns 0 because the only content is a plain int, with no file descriptors to flag.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(value)
    }

    companion object CREATOR : Parcelable.Creator<NumberOfDuplicates> {
        override fun createFromParcel(source: Parcel): NumberOfDuplicates {
            return NumberOfDuplicates(source.readInt())
        }

        override fun newArray(size: Int): Array<NumberOfDuplicates?> {
            return arrayOfNulls(size)
        }
    }
}
