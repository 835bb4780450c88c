package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A value of a parameter item, also what showForValues and hideForValues compare with.
 */
@JvmInline
value class Value(val value: String) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Value> = object : Parcelable.Creator<Value> {
            override fun createFromParcel(parcel: Parcel) = Value(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Value>(size)
        }
    }
}
