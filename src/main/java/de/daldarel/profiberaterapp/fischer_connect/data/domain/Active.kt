/*
 * Wraps a Boolean so it can travel through a Parcel, stored as a single int: 1 for true and 0 for
 * false.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class Active(val value: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (value) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Active> {
            override fun createFromParcel(source: Parcel): Active {
                // Any nonzero int reads back as true, so 0 gives false, while 1 or -1 both give
                // true.
                return Active(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Active?> {
                return arrayOfNulls(size)
            }
        }
    }
}
