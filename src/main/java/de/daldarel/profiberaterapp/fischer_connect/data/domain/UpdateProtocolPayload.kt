/*
 * Serializes a protocol update, made of table rows, an optional Poi and a property list, into a
 * Parcel and restores it. Each list is written as its size followed by every element, and the Poi
 * is preceded by a 0/1 presence flag. createFromParcel reads the same sequence (rows, flag and
 * Poi, then properties), so the writer and the reader must change together.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

data class UpdateProtocolPayload (
    val dataTableRows: List<TableRow>,
    val poi: Poi?,
    val properties: List<Property>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size comes first so the reader knows how many TableRow entries to consume; an empty
        // list writes just 0 and is read back as an empty ArrayList.
        parcel.writeInt(dataTableRows.size)
        dataTableRows.forEach {
            it.writeToParcel(parcel, flags)
        }
        poi.let {
            if (it == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(properties.size)
        properties.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpdateProtocolPayload> {
        override fun createFromParcel(parcel: Parcel): UpdateProtocolPayload {
            return UpdateProtocolPayload(
                dataTableRows = ArrayList<TableRow>().apply {
                    // readInt runs once, before looping, to fix the repeat count; a negative count
                    // gives zero iterations.
                    repeat(times = parcel.readInt()) {
                        add(TableRow.CREATOR.createFromParcel(parcel))
                    }
                },
                poi = parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        Poi.CREATOR.createFromParcel(parcel)
                    }
                },
                properties = ArrayList<Property>().apply {
                    repeat(times = parcel.readInt()) {
                        add(Property.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<UpdateProtocolPayload?> {
            return arrayOfNulls(size)
        }
    }
}
