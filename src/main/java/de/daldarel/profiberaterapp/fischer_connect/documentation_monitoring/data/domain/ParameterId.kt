/*
 * Wraps a String in an inline value class that an Android Parcel carries as one string.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class ParameterId(val value: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<ParameterId> {
        override fun createFromParcel(source: Parcel): ParameterId {
            // The !! throws a NullPointerException if a null string sits at this position, and
            // values written by writeToParcel are never null.
            return ParameterId(source.readString()!!)
        }

        override fun newArray(size: Int): Array<ParameterId?> {
            return arrayOfNulls(size)
        }
    }
}
