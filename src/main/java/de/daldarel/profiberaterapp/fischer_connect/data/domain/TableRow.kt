/*
 * Holds a table row as an ordered list of columns and parcels it as a count followed by each
 * column in list order.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Row for a table.
 */
@JvmInline
value class TableRow constructor(private val value: List<TableColumn>) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TableRow> {
            override fun createFromParcel(parcel: Parcel): TableRow =
                TableRow(List(parcel.readInt()) { TableColumn.CREATOR.createFromParcel(parcel) })

            override fun newArray(size: Int): Array<TableRow?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so CREATOR knows how many columns to read; an empty row writes
        // just 0.
        out.writeInt(value.size)
        value.forEach { it.writeToParcel(out, flags) }
    }
}
