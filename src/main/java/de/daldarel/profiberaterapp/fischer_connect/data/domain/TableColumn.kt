/*
 * Wraps one Item.Parameter as a table column and parcels it by handing over entirely to that
 * parameter's own writeToParcel and CREATOR, adding no data of its own.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * Column for a table.
 */
@JvmInline
value class TableColumn constructor(private val item: Item.Parameter) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<TableColumn> {
            // Reads exactly what Item.Parameter wrote, so TableRow can read several columns back
            // to back.
            override fun createFromParcel(parcel: Parcel): TableColumn =
                TableColumn(Item.Parameter.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<TableColumn?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) { item.writeToParcel(this, flags) }
    }
}
