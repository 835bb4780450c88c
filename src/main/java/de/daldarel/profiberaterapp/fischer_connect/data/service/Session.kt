/*
 * Groups a session's id, new flag, timeout and validity end into one Parcelable by hand,
 * delegating to each field's own Parcelable code. A Parcel stores no field names, so writeToParcel
 * and createFromParcel must handle the fields in the same order: sessionId, isNew, timeout,
 * validUntil.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Session(
    val sessionId: SessionId,
    val isNew: IsNew,
    val timeout: Timeout,
    val validUntil: ValidUntil,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        sessionId.writeToParcel(out, flags)
        isNew.writeToParcel(out, flags)
        timeout.writeToParcel(out, flags)
        validUntil.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Session> = object : Parcelable.Creator<Session> {
            // timeout and validUntil are read through parcelize-generated creators, while
            // sessionId and isNew use their own CREATOR objects. Changing a field's type means
            // updating both this method and writeToParcel.
            override fun createFromParcel(parcel: Parcel): Session {
                return Session(
                    sessionId = SessionId.CREATOR.createFromParcel(parcel),
                    isNew = IsNew.CREATOR.createFromParcel(parcel),
                    timeout = parcelableCreator<Timeout>().createFromParcel(parcel),
                    validUntil = parcelableCreator<ValidUntil>().createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Session?> {
                return arrayOfNulls(size)
            }
        }
    }
}
