/*
 * Wraps a session id string in an inline value class that is written to a Parcel as a single
 * string.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcel
import android.os.Parcelable

/**
 * A session id is represented by a String
 */
@JvmInline
value class SessionId(
        val value: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<SessionId> {
        /**
         * The !! throws if the Parcel holds a null string at this position.
         */
        override fun createFromParcel(parcel: Parcel): SessionId = SessionId(parcel.readString()!!)
        override fun newArray(size: Int): Array<SessionId?> = arrayOfNulls(size)
    }
}
