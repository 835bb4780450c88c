/*
 * Wraps a String label for Android Parcels, writing it as one string that createFromParcel reads
 * back from the same position.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.domain

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class Tag (val value: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        /**
         * A null string in the parcel makes !! throw.
         */
        override fun createFromParcel(parcel: Parcel): Tag = Tag(parcel.readString()!!)

        override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
    }
}
