/*
 * Writes table rows, each a map from string to string, to a Parcel as nested counted blocks. It
 * writes the row count first, then for each row its entry count followed by key and value strings
 * in turn. CREATOR reads the same sequence back in order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Rows of a data table
 */
@JvmInline
value class DataTableRows(val value: List<Map<String, String>>) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DataTableRows> = object : Parcelable.Creator<DataTableRows> {
            // Each row becomes a new mutable map. Keys and values are asserted non-null, so a null
            // string in the parcel throws.
            override fun createFromParcel(parcel: Parcel) = DataTableRows(mutableListOf<Map<String, String>>().apply {
                repeat(parcel.readInt()) {
                    add(mutableMapOf<String, String>().apply {
                        repeat(parcel.readInt()) {
                            put(parcel.readString()!!, parcel.readString()!!)
                        }
                    })
                }
            })

            override fun newArray(size: Int) = arrayOfNulls<DataTableRows>(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Example: rows [{a=1}] are written as 1, 1, "a", "1".
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(value.size)
            value.forEach { row ->
                writeInt(row.size)
                row.entries.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            }
        }
    }
}
