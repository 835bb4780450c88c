/*
 * Wraps exported CSV text as a Parcelable value class, so it can be written to a Parcel and
 * restored from one; a new instance defaults to the NoValues text.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class CsvExport(val value: String = NoValues) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        const val NoValues = "No values"

        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<CsvExport> {
            override fun createFromParcel(parcel: Parcel): CsvExport {
                // writeToParcel writes a non-null String, so the non-null assertion holds for
                // parcels written by this class.
                return CsvExport(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<CsvExport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
