/*
 * Holds a file's bytes with an optional name and extension so it can pass through an Android
 * Parcel. writeToParcel stores the byte count, each byte, then both strings, and the Parcel
 * constructor reads them back in that same order.
 */
package de.daldarel.profiberaterapp.util

import android.os.Parcel
import android.os.Parcelable

data class FileResponse (
    val data: List<Byte>,
    val filename: String?,
    val fileExtension: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<Byte>().apply {
            // The count written first by writeToParcel sets how many bytes are read, and a count
            // of zero gives an empty list.
            repeat(parcel.readInt()) {
                this@apply.add(parcel.readByte())
            }
        },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        data.forEach(parcel::writeByte)
        parcel.writeString(filename)
        parcel.writeString(fileExtension)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FileResponse> {
        override fun createFromParcel(parcel: Parcel): FileResponse {
            return FileResponse(parcel)
        }

        override fun newArray(size: Int): Array<FileResponse?> {
            return arrayOfNulls(size)
        }
    }

}
