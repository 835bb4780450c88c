/*
 * Newtype over an Int item view type, made Parcelable by writing its value as one Int and reading
 * it back through CREATOR.
 */
package de.pelnora.common.util

import android.os.Parcel
import android.os.Parcelable

class ItemViewType(override val value: Int) : Newtype<Int>() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(value)
    }

    /**
     * createFromParcel must read exactly what writeToParcel wrote, one Int, or restored values
     * come out wrong.
     */
    companion object CREATOR : Parcelable.Creator<ItemViewType> {
        override fun createFromParcel(parcel: Parcel): ItemViewType {
            return ItemViewType(parcel.readInt())
        }

        override fun newArray(size: Int): Array<ItemViewType?> {
            return arrayOfNulls(size)
        }
    }


}
