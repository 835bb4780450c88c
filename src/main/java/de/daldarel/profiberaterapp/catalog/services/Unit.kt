/*
 * Holds a unit's active flag and uid, which are read from JSON through Moshi and passed between
 * Android components as a Parcelable.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Unit(
        val active: Boolean,
        val uid: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean goes in as an int (1 or 0) because the private Unit(parcel) function reads
        // it back with readInt, and the fields must stay in this order.
        dest.writeInt(if (active) 1 else 0)
        dest.writeString(uid)
    }

    companion object CREATOR : Parcelable.Creator<Unit> {
        override fun createFromParcel(parcel: Parcel): Unit = Unit(parcel)

        override fun newArray(size: Int): Array<Unit?> = arrayOfNulls(size)
    }
}

private fun Unit(parcel: Parcel): Unit {
    val active = parcel.readInt() != 0
    val uid = parcel.readString()!!
    return Unit(active, uid)
}
