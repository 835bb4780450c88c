/*
 * Holds a session as decoded from JSON by Moshi's generated adapter, whose JSON keys are the
 * capitalised property names, and lets it be passed in a Parcel.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionModel(
        val SessionId: String,
        val IsNew: Boolean,
        val Timeout: Int
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(SessionId)
        // IsNew is stored as an int, 1 for true and 0 for false, and createFromParcel treats any
        // nonzero int as true.
        out.writeInt(if (IsNew) 1 else 0)
        out.writeInt(Timeout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SessionModel> {
        /**
         * Fields are read in the order they were written: the string, then the flag int, then
         * Timeout.
         */
        override fun createFromParcel(parcel: Parcel): SessionModel {
            return SessionModel(
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SessionModel?> {
            return arrayOfNulls(size)
        }
    }
}
